package com.alsalio.android.http.user;

import com.alsalio.android.http.base.BaseHttpPost;
import com.alsalio.android.http.base.BaseHttpRequest;

public class GetDriverBrief extends BaseHttpPost {

    private static final String PATH = "/v1/user/get_driver_brief";

    /**
     * Posts to host + PATH.
     */
    public GetDriverBrief(String host) {
        super(host + PATH);
    }

    /**
     * Carries the fields sent with this request.
     */
    public static class QueryParameter extends BaseHttpRequest.Parameter {
        public String driverId;
    }
}
