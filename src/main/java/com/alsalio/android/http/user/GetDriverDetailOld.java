package com.alsalio.android.http.user;

import com.alsalio.android.http.base.BaseHttpPost;
import com.alsalio.android.http.base.BaseHttpRequest;

public class GetDriverDetailOld extends BaseHttpPost {

    private static final String PATH = "/v1/user/get_driver_detail";

    /**
     * Posts to host + PATH.
     */
    public GetDriverDetailOld(String host) {
        super(host + PATH);
    }

    /**
     * Carries the fields sent with this request.
     */
    public static class QueryParameter extends BaseHttpRequest.Parameter {
        public String driverId;
    }
}
