/*
 * Sends a GetOrderVerifyOthers request for a single order id and hands the outcome to the caller's
 * listeners. The request is built against the URL that HessianUrlManager holds under "main". The
 * auth token, a timeout of 15000, the query body and both listeners are set before request() is
 * called. The result arrives only through the listeners; nothing is returned.
 */
package com.alsalio.android.user.util;

import com.alsalio.android.http.base.BaseHttpRequest;
import com.alsalio.android.http.order.GetOrderVerifyOthers;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;

public class OrderDetailUtil {

    /**
     * 发送获取物流log请求
     *
     * @param orderId orderId
     * @param completedListener completedListener
     * @param onExceptionListener onExceptionListener
     */
    public static void sendGetLogRequest(String orderId, BaseHttpRequest.OnCompletedListener completedListener, BaseHttpRequest.OnExceptionListener onExceptionListener) {
        GetOrderVerifyOthers.QueryParameter query = new GetOrderVerifyOthers.QueryParameter();
        query.orderId = orderId;
        GetOrderVerifyOthers getOrderVerifyOthers = new GetOrderVerifyOthers(HessianUrlManager.getInstance().get("main"));
        // Every setter runs before request(), so the call goes out with its token, body and
        // listeners already attached.
        try {
            getOrderVerifyOthers.setToken(AccountUtil.getAuthToken());
            getOrderVerifyOthers.setTimeout(15000);
            getOrderVerifyOthers.setBody(query);
            getOrderVerifyOthers.setOnCompletedListener(completedListener);
            getOrderVerifyOthers.setOnExceptionListener(onExceptionListener);
            getOrderVerifyOthers.request();
        } catch (IllegalAccessException e) {
            // An IllegalAccessException during setup reaches the caller through the same exception
            // listener as request failures, so onExceptionListener must not be null.
            onExceptionListener.onException(e);
        }
    }

}
