// Stand-in for AMap's location client (com.amap.api.location.AMapLocationClient). Location is a
// device: the fix is whatever a run sets with setDeviceLocation. startLocation reports it on the main
// thread (once, or every two seconds until stopped); with no fix set it reports an error location.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private static AMapLocation deviceLocation;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;
    private AMapLocation lastLocation;

    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = currentFix(option.isNeedAddress());
            if (location.getErrorCode() == 0) {
                lastLocation = location;
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, AMapLocationClientOption.DEFAULT_INTERVAL);
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    /**
     * Sets the device's position (null: the device has no fix). Geofences held by
     * LocationManagerProxy are checked against it.
     */
    public static synchronized void setDeviceLocation(AMapLocation location) {
        deviceLocation = location == null ? null : new AMapLocation(location);
        LocationManagerProxy.onDeviceLocation(deviceLocation);
    }

    static synchronized AMapLocation currentFix(boolean needAddress) {
        if (deviceLocation == null) {
            AMapLocation error = new AMapLocation();
            error.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            error.setErrorInfo("no location fix");
            error.setLocationDetail("no GPS, Wi-Fi or cell data available");
            return error;
        }
        AMapLocation fix = new AMapLocation(deviceLocation);
        if (!needAddress) {
            fix.setAddress(null);
            fix.setCity(null);
            fix.setCityCode(null);
            fix.setDistrict(null);
            fix.setRoad(null);
        }
        return fix;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option == null ? new AMapLocationClientOption() : option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        handler.post(reportTask);
    }

    public AMapLocation getLastKnownLocation() {
        if (lastLocation != null) {
            return lastLocation;
        }
        AMapLocation fix = currentFix(true);
        return fix.getErrorCode() == 0 ? fix : null;
    }

    public void onDestroy() {
        started = false;
        handler.removeCallbacks(reportTask);
        listener = null;
    }
}
