/*
 * Sends a receipt for a newly pushed order to the dispatch service, with the order id, uid, the
 * platform string "android" and the app version name. Nothing is returned to a caller: success, a
 * thrown exception, a wrong service type and base-request failures are all only written to the
 * log. Uid and order id must be set before the service is obtained, because the call reads them
 * through the getters.
 */
package com.alsalio.normandie.biz.order.hessian_response;

import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.dispatch.client.DispatchService;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;

import org.json.JSONException;

public class NewOrderACKSendRequest extends BaseHessianRequest {

    private String uid;
    private String orderId;

    public NewOrderACKSendRequest(Class clz, String url) {
        super(clz, url);
    }

    @Override
    public void onFailed(String msg) {
        LogManager.getInstance().printError("NewOrderACKSendRequest", msg);
    }

    /**
     * 新订单回执上传
     */
    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {

        if (service instanceof DispatchService) {
            DispatchService dispatchService = (DispatchService) service;
            try {
                // The order id comes before the uid in this call.
                dispatchService.regPushWithVersion(getOrderId(), getUid(), "android", AccountUtil.getAppVersionName());
                LogManager.getInstance().println("NewOrderACKSendRequest", "上传新订单回执成功");
            } catch (Exception e) {
                // The exception is logged in detail and not rethrown, so a failed receipt never
                // propagates out of onGetServiceSuccess.
                LogManager.getInstance().printErrorDetail("NewOrderACKSendRequest", e);
            }
        } else {
            LogManager.getInstance().printError("NewOrderACKSendRequest", "上传新订单回执失败，服务异常");
        }
    }


    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
