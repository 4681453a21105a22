package com.alsalio.android.user.util;

/**
 * 当前用户
 */
public class UserUtil {

    /**
     * 本地保存的用户ID（"userId"首选项），没有或不是数字时为0
     */
    public static int getUserId() {
        return SharedPreferenceUtil.getInt("userId");
    }

}
