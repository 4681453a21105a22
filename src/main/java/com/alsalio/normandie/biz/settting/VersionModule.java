/*
 * Checks for a newer client version: checkVersion sends the client type and company number to the
 * single URL from HessianUrlManager, and the result reaches the listener under requestId. The
 * lifecycle hooks are empty.
 */
package com.alsalio.normandie.biz.settting;

import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.normandie.biz.BaseModule;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.normandie.network.okhttp.TMSAsynModelmpl;
import com.alsalio.normandie.request.GetVersionInfo;
import com.umbra.common.bridge.listener.IUmbraListener;

public class VersionModule extends BaseModule {
    private static final String TAG = "VersionModule";

    @Override
    public void becomeActive() {

    }

    @Override
    public void becomeUnActive() {

    }

    @Override
    public void becomeLogin() {

    }

    @Override
    public void becomLoginOut() {

    }

    /**
     * TMS 版本检查
     * @param requestId 请求ID
     * @param listener 网络回调
     */
    public void checkVersion(int requestId, IUmbraListener listener)
    {
        GetVersionInfo request = new GetVersionInfo();
        // The client type is an int and becomes a string through concatenation, because the
        // request field is a string.
        request.type= AccountUtil.getClientType() + "";
        request.cid = AccountUtil.getCompanyNumber();
        TMSAsynModelmpl impl = new TMSAsynModelmpl(listener, HessianUrlManager.getInstance().getSingleUrl());
        impl.setParameter(request);
        impl.submit(requestId);
    }
}
