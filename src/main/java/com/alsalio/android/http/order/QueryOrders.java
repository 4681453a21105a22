package com.alsalio.android.http.order;

import com.alsalio.android.http.base.BaseHttpPost;
import com.alsalio.android.http.base.BaseHttpRequest;

public class QueryOrders extends BaseHttpPost {

    private static final String PATH = "/v1/order/query_orders";

    /**
     * Posts to host + PATH.
     */
    public QueryOrders(String host) {
        super(host + PATH);
    }

    /**
     * Carries the fields sent with this request.
     */
    public static class QueryParameter extends BaseHttpRequest.Parameter {
        public String keyword;
        public int page;
        public int size;
        public int orderState;
        public int mode;
        public int carMode;
    }
}
