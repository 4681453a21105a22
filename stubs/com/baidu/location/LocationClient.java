// Stand-in for Baidu's location client (com.baidu.location.LocationClient). Location is a device: the
// fix is whatever a run sets with setDeviceLocation. start() and requestLocation() each report it once,
// on the main thread, to the registered listeners while the client is started; with no fix set the
// report has location type 167 (failed).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static BDLocation deviceLocation;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean debug;

    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentFix();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                if (!started) {
                    return;
                }
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    /** Sets the device's position (null: the device has no fix). */
    public static synchronized void setDeviceLocation(BDLocation location) {
        deviceLocation = location == null ? null : new BDLocation(location);
    }

    private static synchronized BDLocation currentFix() {
        if (deviceLocation == null) {
            BDLocation failed = new BDLocation();
            failed.setLocType(BDLocation.TypeServerError);
            return failed;
        }
        return new BDLocation(deviceLocation);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(reportTask);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(reportTask);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * @return 0 when a report is on its way, 1 when the client is not started
     */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(reportTask);
        return 0;
    }
}
