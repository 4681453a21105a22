/*
 * Holds timing constants; the products work out to 60000 for the location span, 120 seconds for
 * order feedback and 5000 for requests.
 */
package com.alsalio.driver.config;

public final class AppConfig {

    /**
     * 获取位置SPAN
     */
    public static final int LOCATION_SCANSPAN = 1 * 60 * 1000;

    /**
     * 订单反馈倒计时 秒
     */
    public static final int ORDER_TIMEOUT = 2 * 60;
    /**
     * 请求超时时间
     */
    public static final int REQUEST_TIMEROUT = 5 * 1000;

    /**
     * 启动等待时间
     */
    public static final int LAUNCH_WAIL_TIME = 3000;

    /**
     * 注册倒计时 s
     */
    public static final int REGISTER_COUNT_DOWN_TIME = 30;

}
