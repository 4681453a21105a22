package com.alsalio.android.http.drivergroup;

import com.alsalio.android.http.base.BaseHttpPost;
import com.alsalio.android.http.base.BaseHttpRequest;

public class AddShipperRecomDriver extends BaseHttpPost {

    private static final String PATH = "/v1/drivergroup/add_shipper_recom_driver";

    /**
     * Posts to host + PATH.
     */
    public AddShipperRecomDriver(String host) {
        super(host + PATH);
    }

    /**
     * Carries the fields sent with this request.
     */
    public static class QueryParameter extends BaseHttpRequest.Parameter {
        public String userid;
    }
}
