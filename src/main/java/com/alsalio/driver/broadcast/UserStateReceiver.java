/*
 * Starts or stops the shared MainService when a login or logout broadcast arrives; any other
 * action is ignored.
 */
package com.alsalio.driver.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alsalio.driver.service.MainService;

/**
 * 对登录状态的观察
 * 包括登录 登出处理
 */
public class UserStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.alsalio.android.USER_LOGIN")) { //登录
            Log.e("", "Action.LoginAction");
            // Both branches log at error level with an empty tag, then act through the MainService
            // singleton, so the receiver keeps no state.
            MainService.getInstance().startService();

        } else if (intent.getAction().equals("com.alsalio.android.USER_LOGOUT")) { // 退出
            Log.e("", "Action.LogoutAction");
            MainService.getInstance().stopService();
        }
    }
}
