package com.alsalio.android.user.util;

/**
 * 时间工具
 */
public class TimeUtils {

    /**
     * 当前时间，单位秒
     */
    public static Long currentSeconds() {
        return System.currentTimeMillis() / 1000;
    }

}
