/*
 * Request that posts to the host plus the get_invited_city_status path. Its QueryParameter carries
 * a single cityCode field for the query.
 */
package com.alsalio.android.http.user;

import com.alsalio.android.http.base.BaseHttpPost;
import com.alsalio.android.http.base.BaseHttpRequest;

public class GetInvitedCityStatus extends BaseHttpPost {

    private static final String PATH = "/v1/user/get_invited_city_status";

    public GetInvitedCityStatus(String host) {
        super(host + PATH);
    }

    public static class QueryParameter extends BaseHttpRequest.Parameter {
        public String cityCode;
    }
}
