package com.alsalio.android.http.order;

import com.alsalio.android.http.base.BaseHttpPost;
import com.alsalio.android.http.base.BaseHttpRequest;

public class TakeOrder extends BaseHttpPost {

    private static final String PATH = "/v1/order/take_order";

    /**
     * Posts to host + PATH.
     */
    public TakeOrder(String host) {
        super(host + PATH);
    }

    /**
     * Carries the fields sent with this request.
     */
    public static class QueryParameter extends BaseHttpRequest.Parameter {
        public String id;
    }
}
