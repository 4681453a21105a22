/*
 * Holds the string constants shared by callback handling: the URL head, the keys passed to
 * CallbackListener, the Intent action strings, and the action names matched in callback URLs.
 */
package com.alsalio.normandie.js.constant;

public class JSCallbackConstant {

    /**
     * This is only checked as a prefix with startsWith, so kcappfoo:x also passes. The parser
     * always records this value as head rather than reading it from the URL.
     */
    public static final String HEAD = "kcapp";

    /**
     * These are the first argument to CallbackListener.callback. KEY_INTENT comes with an Intent,
     * and KEY_CALL_EVENT comes with a phone number String that may be null.
     */
    public static class CallbackKeys{
        /**
         * 跳转界面回调的key
         */
        public static final String KEY_INTENT = "intent";

        /**
         * 电话的key
         */
        public static final String KEY_CALL_EVENT = "call_event";
    }

    public static class CallbackActions{
        /**
         * 发布订单界面
         */
        public static final String ORDER_PUBLISH_ACTION = "com.alsalio.freight.PublishOrder";

        /**
         * 优惠券界面跳转码
         */
        public static final String COUPON_ACTION = "com.alsalio.freight.Coupon";

        /**
         * 创建店铺优惠券action
         */
        public static final String CREAT_SHOP_COUPON_ACTION = "com.alsalio.freight.activity.action.COUPON_MANAGE";

        /**
         * 分享的action
         */
        public static final String SOCIAL_SHARE_ACTION = "com.alsalio.freight.SocialShare";

        /**
         * KTMS订单详情界面码
         */
        public static final String KTMS_ORDER_DETAIL_ACTION = "com.alsalio.freight.activity.action.NKTMSDetailActivity";

        /**
         * CTMS订单详情界面码
         */
        public static final String CTMS_ORDER_DETAIL_ACTION = "com.alsalio.driver.activity.action.ORDERDETAIL";

    }

    /**
     * Matched exactly and case-sensitively against the text between the first colon and the first
     * question mark of a callback URL.
     */
    public static class CallbackActionKeys{
        public static final String ORDER_PUBLISH_PAGE = "orderPage";

        public static final String COUPON_PAGE = "couponPage";

        public static final String CREAT_SHOP_COUPON_PAGE = "creatShopCoupon";

        public static final String SHARE_EVENT = "share";

        public static final String CALL_EVENT = "callEvent";

        public static final String KTMS_ORDER_DETAIL = "showKtmsOrderDetail";

        public static final String CTMS_ORDER_DETAIL = "showMyTaskOrderDetail";
    }
}
