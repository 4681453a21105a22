package com.alsalio.android.http.order;

import com.alsalio.android.http.base.BaseHttpPost;
import com.alsalio.android.http.base.BaseHttpRequest;

public class UpdateOrderState extends BaseHttpPost {

    private static final String PATH = "/v1/order/update_order_state";

    /**
     * Posts to host + PATH.
     */
    public UpdateOrderState(String host) {
        super(host + PATH);
    }

    /**
     * Carries the fields sent with this request.
     */
    public static class QueryParameter extends BaseHttpRequest.Parameter {
        public String id;
        public int state;
        public String repealNote;
        public String deviceKey;
    }
}
