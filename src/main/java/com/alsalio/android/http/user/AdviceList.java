package com.alsalio.android.http.user;

import com.alsalio.android.http.base.BaseHttpPost;
import com.alsalio.android.http.base.BaseHttpRequest;

public class AdviceList extends BaseHttpPost {

    private static final String PATH = "/v1/user/advice_list";

    /**
     * Posts to host + PATH.
     */
    public AdviceList(String host) {
        super(host + PATH);
    }

    /**
     * Carries the fields sent with this request.
     */
    public static class QueryParameter extends BaseHttpRequest.Parameter {
        public int skip;
        public int limit;
    }
}
