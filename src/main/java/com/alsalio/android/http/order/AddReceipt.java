package com.alsalio.android.http.order;

import com.alsalio.android.http.base.BaseHttpPost;
import com.alsalio.android.http.base.BaseHttpRequest;

public class AddReceipt extends BaseHttpPost {

    private static final String PATH = "/v1/order/add_receipt";

    /**
     * Posts to host + PATH.
     */
    public AddReceipt(String host) {
        super(host + PATH);
    }

    /**
     * Carries the fields sent with this request.
     */
    public static class QueryParameter extends BaseHttpRequest.Parameter {
        public String orderId;
        public String barCode;
    }
}
