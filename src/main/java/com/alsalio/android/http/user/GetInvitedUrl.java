package com.alsalio.android.http.user;

import com.alsalio.android.http.base.BaseHttpPost;
import com.alsalio.android.http.base.BaseHttpRequest;

public class GetInvitedUrl extends BaseHttpPost {

    private static final String PATH = "/v1/user/get_invited_url";

    /**
     * Posts to host + PATH.
     */
    public GetInvitedUrl(String host) {
        super(host + PATH);
    }

    /**
     * Carries the fields sent with this request.
     */
    public static class QueryParameter extends BaseHttpRequest.Parameter {
        public int userType;
        public String cityCode;
    }
}
