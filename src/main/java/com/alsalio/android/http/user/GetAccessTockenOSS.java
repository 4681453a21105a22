package com.alsalio.android.http.user;

import com.alsalio.android.http.base.BaseHttpPost;
import com.alsalio.android.http.base.BaseHttpRequest;

public class GetAccessTockenOSS extends BaseHttpPost {

    private static final String PATH = "/v1/user/get_access_tocken_oss";

    /**
     * Posts to host + PATH.
     */
    public GetAccessTockenOSS(String host) {
        super(host + PATH);
    }

    /**
     * Carries the fields sent with this request.
     */
    public static class QueryParameter extends BaseHttpRequest.Parameter {
        public String content;
    }
}
