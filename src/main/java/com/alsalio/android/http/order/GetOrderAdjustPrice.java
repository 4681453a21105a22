package com.alsalio.android.http.order;

import com.alsalio.android.http.base.BaseHttpPost;
import com.alsalio.android.http.base.BaseHttpRequest;

public class GetOrderAdjustPrice extends BaseHttpPost {

    private static final String PATH = "/v1/order/get_order_adjust_price";

    /**
     * Posts to host + PATH.
     */
    public GetOrderAdjustPrice(String host) {
        super(host + PATH);
    }

    /**
     * Carries the fields sent with this request.
     */
    public static class QueryParameter extends BaseHttpRequest.Parameter {
        public int orderType;
        public int carMode;
        public double weight;
        public double size;
        public String deliveryTimeType;
        public String addressList;
        public int mil;
    }
}
