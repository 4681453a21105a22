package com.alsalio.android.http.user;

import com.alsalio.android.http.base.BaseHttpGet;
import com.alsalio.android.http.base.BaseHttpRequest;

public class GetAddressList extends BaseHttpGet {

    private static final String PATH = "/v1/user/get_address_list";

    /**
     * Gets host + PATH with the parameter's fields as the query string (see
     * Parameter.build).
     */
    public GetAddressList(String host, QueryParameter parameter) throws IllegalAccessException {
        super(host + parameter.build(PATH));
    }

    /**
     * Carries the fields sent with this request.
     */
    public static class QueryParameter extends BaseHttpRequest.Parameter {
        public String cityid;
    }
}
