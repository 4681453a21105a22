package com.alsalio.android.user.base;

import android.content.Context;

import com.baidu.location.BDLocation;

/**
 * 用户端Application基类：保存全局Context及最近一次定位结果
 */
public class AbsApplication extends UserApplication {

    public static Context appContext;

    protected BDLocation location;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    /**
     * 最近一次定位结果，尚未定位时为null
     */
    public BDLocation getLocation() {
        return location;
    }

}
