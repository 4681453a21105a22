/*
 * Integer codes for how an order is published: two base modes, 0 and 1, and two quick-publish
 * modes, 10 and 11.
 */
package com.alsalio.normandie.biz.order;

public class PublishMode {
    /**
     * 默认发布模式（语音+文字）
     */
    public static final int DEFAULT_MODE = 0;
    /**
     * 发布一口价
     */
    public static final int FIXED_PRICE_MODE = 1;

    /**
     * 快速发布的常规模式
     */
    public static final int QUICK_DEFAULT_MODE = 10;

    /**
     * 快速发布的语音模式
     */
    public static final int QUICK_VOICE_MODE = 11;

}
