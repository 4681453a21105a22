package com.alsalio.android.http.user;

import com.alsalio.android.http.base.BaseHttpPost;

public class DriverQuitGroup extends BaseHttpPost {

    private static final String PATH = "/v1/user/driver_quit_group";

    /**
     * Posts to host + PATH.
     */
    public DriverQuitGroup(String host) {
        super(host + PATH);
    }
}
