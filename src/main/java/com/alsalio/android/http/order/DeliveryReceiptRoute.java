package com.alsalio.android.http.order;

import com.alsalio.android.http.base.BaseHttpPost;
import com.alsalio.android.http.base.BaseHttpRequest;

public class DeliveryReceiptRoute extends BaseHttpPost {

    private static final String PATH = "/v1/order/delivery_receipt_route";

    /**
     * Posts to host + PATH.
     */
    public DeliveryReceiptRoute(String host) {
        super(host + PATH);
    }

    /**
     * Carries the fields sent with this request.
     */
    public static class QueryParameter extends BaseHttpRequest.Parameter {
        public String orderId;
        public int deliveryType;
        public String expressNO;
    }
}
