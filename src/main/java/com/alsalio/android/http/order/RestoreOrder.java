package com.alsalio.android.http.order;

import com.alsalio.android.http.base.BaseHttpPost;
import com.alsalio.android.http.base.BaseHttpRequest;

public class RestoreOrder extends BaseHttpPost {

    private static final String PATH = "/v1/order/restore_order";

    /**
     * Posts to host + PATH.
     */
    public RestoreOrder(String host) {
        super(host + PATH);
    }

    /**
     * Carries the fields sent with this request.
     */
    public static class QueryParameter extends BaseHttpRequest.Parameter {
        public String orderid;
        public String contactList;
        public String addressList;
        public String price;
        public String distance;
    }
}
