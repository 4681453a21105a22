package com.alsalio.android.http.drivergroup;

import com.alsalio.android.http.base.BaseHttpPost;
import com.alsalio.android.http.base.BaseHttpRequest;

public class DelDriverGroupShare extends BaseHttpPost {

    private static final String PATH = "/v1/drivergroup/del_driver_group_share";

    /**
     * Posts to host + PATH.
     */
    public DelDriverGroupShare(String host) {
        super(host + PATH);
    }

    /**
     * Carries the fields sent with this request.
     */
    public static class QueryParameter extends BaseHttpRequest.Parameter {
        public String id;
        public int type;
    }
}
