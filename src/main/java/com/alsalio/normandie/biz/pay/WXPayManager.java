/*
 * Starts a WeChat Pay request through the WeChat SDK from a map of order fields, reached through
 * one lazily created instance. callWexinPay first checks that WeChat is installed and supports the
 * API. It shows a toast and returns false if either check fails, and otherwise registers the app
 * ID from resources, fills a PayReq and sends it.
 */
package com.alsalio.normandie.biz.pay;

import android.content.Context;

import com.alsalio.android.user.R;
import com.alsalio.normandie.utils.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

public class WXPayManager {

    private WXPayManager() {

    }

    private static final String TAG="WXPayManager";
    private static WXPayManager singleton;

    public static WXPayManager getInstance() {
        if (singleton == null) {
            synchronized (WXPayManager.class) {
                singleton = new WXPayManager();
            }
        }
        return singleton;
    }

    /**
     * Returns true only when sendReq accepts the request, and every false return has already shown
     * a toast. Map keys are read as given, so an absent key leaves that PayReq field null.
     */
    public boolean callWexinPay(Context context, Map<String, String> args) {
        boolean ret = false;
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, context.getString(R.string.WX_APP_ID), true);

        if (!wxapi.isWXAppInstalled()) {
            ToastUtils.showTips("没有安装微信");
            return ret;
        }
        boolean isPaySupported = wxapi.isWXAppSupportAPI();
        if (!isPaySupported) {
            ToastUtils.showTips("当前微信版本暂不支持支付功能");
            return ret;
        }

        // Registration comes after both checks, so an app that cannot pay is never registered.
        wxapi.registerApp(context.getString(R.string.WX_APP_ID));
        PayReq req = new PayReq();
        req.appId			= args.get("appid");
        req.nonceStr = args.get("noncestr");
        req.packageValue	= args.get("package");
        req.partnerId		= args.get("partnerid");
        req.prepayId		= args.get("prepayid");
        req.timeStamp		= args.get("timestamp");
        req.sign			= args.get("sign");
        ret = wxapi.sendReq(req);
        if (!ret) {
            ToastUtils.showTips("服务端错误");
            return ret;
        }

        return ret;
    }
}
