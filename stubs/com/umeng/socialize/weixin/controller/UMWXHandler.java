// Stand-in for Umeng share's WeChat platform handler (com.umeng.socialize.weixin.controller.UMWXHandler):
// keeps the app id and whether it is for Moments; addToSocialSDK registers it (nothing can be sent through it here).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {

    private final String appId;
    private final String appSecret;
    private boolean toCircle;
    private boolean added;

    public UMWXHandler(Context context, String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public UMWXHandler setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
        return this;
    }

    public void addToSocialSDK() {
        added = true;
    }
}
