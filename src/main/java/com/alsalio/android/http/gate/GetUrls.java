package com.alsalio.android.http.gate;

import com.alsalio.android.http.base.BaseHttpPost;

public class GetUrls extends BaseHttpPost {

    private static final String PATH = "/v1/gate/get_urls";

    /**
     * Posts to host + PATH with no body; the reply's "data" maps service keys to hosts.
     */
    public GetUrls(String host) {
        super(host + PATH);
    }
}
