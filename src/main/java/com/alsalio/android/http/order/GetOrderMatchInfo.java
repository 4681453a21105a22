package com.alsalio.android.http.order;

import com.alsalio.android.http.base.BaseHttpPost;
import com.alsalio.android.http.base.BaseHttpRequest;

public class GetOrderMatchInfo extends BaseHttpPost {

    private static final String PATH = "/v1/order/get_order_match_info";

    /**
     * Posts to host + PATH.
     */
    public GetOrderMatchInfo(String host) {
        super(host + PATH);
    }

    /**
     * Carries the fields sent with this request.
     */
    public static class QueryParameter extends BaseHttpRequest.Parameter {
        public String orderid;
    }
}
