/*
 * Requests an order's attachments from the "user" service with a GET whose query carries the order
 * id, and passes the reply string back unparsed.
 */
package com.alsalio.normandie.network.impl.wapi.order;

import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.normandie.network.okhttp.EWApiAsynModelmpl;
import com.alsalio.normandie.network.okhttp.OKHttpAsynModel;
import com.umbra.common.bridge.listener.IUmbraListener;
import com.umbra.common.util.Duo;

public class GetAttachmentsImpl extends EWApiAsynModelmpl<String> {

    private static final String PATH = "/v1/order/get_attachments";

    public GetAttachmentsImpl(IUmbraListener<?> listener) {
        super(listener, OKHttpAsynModel.METHOD.GET, HessianUrlManager.getInstance().get("user") + PATH, String.class);
    }

    /**
     * 设置订单ID
     */
    public GetAttachmentsImpl setOrderid(final String orderid) {
        // The order id goes under the key id. setGetUrl takes the same key=value array form that
        // the POST classes here hand to params2PostBody.
        String[] args={"id=" + orderid};
        setGetUrl(args);
        return this;
    }

    @Override
    protected String onAfterExecute(final int what, final Duo<Integer, String> bodys) throws Throwable {
        return bodys.m2;
    }

}
