package com.alsalio.android.http.gate;

import com.alsalio.android.http.base.BaseHttpPost;
import com.alsalio.android.http.base.BaseHttpRequest;

public class ReceiptMessage extends BaseHttpPost {

    private static final String PATH = "/v1/gate/receipt_message";

    /**
     * Posts to host + PATH.
     */
    public ReceiptMessage(String host) {
        super(host + PATH);
    }

    /**
     * Carries the fields sent with this request.
     */
    public static class QueryParameter extends BaseHttpRequest.Parameter {
        public String messageid;
    }
}
