package com.alsalio.android.http.drivergroup;

import com.alsalio.android.http.base.BaseHttpPost;
import com.alsalio.android.http.base.BaseHttpRequest;

public class AddDriverGroupShare extends BaseHttpPost {

    private static final String PATH = "/v1/drivergroup/add_driver_group_share";

    /**
     * Posts to host + PATH.
     */
    public AddDriverGroupShare(String host) {
        super(host + PATH);
    }

    /**
     * Carries the fields sent with this request.
     */
    public static class QueryParameter extends BaseHttpRequest.Parameter {
        public String phone;
    }
}
