package com.alsalio.android.user.service;

import android.app.Service;

import com.alsalio.android.user.util.LogManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;

/**
 * 推送服务中的定位：提供定位参数，并保存最近一次定位结果
 */
public class LocationManager {

    static final String TAG = LocationManager.class.getSimpleName();

    private static LocationManager instance;

    private Service service;

    private BDLocation lastLocation;

    private LocationManager() {
    }

    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            instance = new LocationManager();
        }
        return instance;
    }

    public void init(Service service) {
        this.service = service;
    }

    public void release() {
        service = null;
        lastLocation = null;
    }

    /**
     * 高精度、国测局坐标、带地址
     */
    public LocationClientOption getLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        return option;
    }

    /**
     * 定位回调
     */
    public class LocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            lastLocation = location;
            LogManager.getInstance().println(TAG, "定位成功:lng=" + location.getLongitude() + ",lat=" + location.getLatitude());
        }

    }

}
