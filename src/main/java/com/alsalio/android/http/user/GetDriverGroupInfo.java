package com.alsalio.android.http.user;

import com.alsalio.android.http.base.BaseHttpGet;
import com.alsalio.android.http.base.BaseHttpRequest;

public class GetDriverGroupInfo extends BaseHttpGet {

    private static final String PATH = "/v1/user/get_driver_group_info";

    /**
     * Gets host + PATH with the parameter's fields as the query string (see
     * Parameter.build).
     */
    public GetDriverGroupInfo(String host, QueryParameter parameter) throws IllegalAccessException {
        super(host + parameter.build(PATH));
    }

    /**
     * Has no fields of its own, so the query carries only the inherited sig.
     */
    public static class QueryParameter extends BaseHttpRequest.Parameter {
    }
}
