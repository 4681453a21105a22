package com.alsalio.android.user.manager;

import com.alsalio.normandie.AbsApplication;

/**
 * 登录状态：1 已登录，0 未登录
 */
public class LoginManager {

    public static int getLoginStatus() {
        return AbsApplication.app.isLogin() ? 1 : 0;
    }

}
