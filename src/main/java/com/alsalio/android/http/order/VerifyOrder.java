package com.alsalio.android.http.order;

import com.alsalio.android.http.base.BaseHttpRequest;
import com.alsalio.android.http.base.MultiPartHttpPost;

import java.io.File;
import java.util.List;

public class VerifyOrder extends MultiPartHttpPost {

    private static final String PATH = "/v1/order/verify_order";

    /**
     * Posts to host + PATH.
     */
    public VerifyOrder(String host) {
        super(host + PATH);
    }

    /**
     * Carries the fields sent with this request.
     */
    public static class QueryParameter extends BaseHttpRequest.Parameter {
        public String orderId;
        public int addressId;
        public String deviceKey;
        public String auth_code;
        public List<File> attachments;
    }
}
