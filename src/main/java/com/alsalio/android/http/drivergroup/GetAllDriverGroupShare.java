package com.alsalio.android.http.drivergroup;

import com.alsalio.android.http.base.BaseHttpPost;
import com.alsalio.android.http.base.BaseHttpRequest;

public class GetAllDriverGroupShare extends BaseHttpPost {

    private static final String PATH = "/v1/drivergroup/get_all_driver_group_share";

    /**
     * Posts to host + PATH.
     */
    public GetAllDriverGroupShare(String host) {
        super(host + PATH);
    }

    /**
     * Carries the fields sent with this request.
     */
    public static class QueryParameter extends BaseHttpRequest.Parameter {
        public int limit;
        public int skip;
        public String car_mode;
        public String car_states;
        public int distanceType;
        public String isAll;
    }
}
