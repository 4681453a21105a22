package com.alsalio.android.user.base;

import android.support.multidex.MultiDexApplication;

/**
 * 记录当前处于前台的BaseActivity
 */
public class UserApplication extends MultiDexApplication {

    private BaseActivity currentActivity;

    public void setCurrentActivity(BaseActivity activity) {
        this.currentActivity = activity;
    }

}
