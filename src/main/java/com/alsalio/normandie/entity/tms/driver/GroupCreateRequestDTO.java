/*
 * Request for simpleGroupService.createDriverGroup with a Boolean result, carrying a name and a
 * double divide value that the caller sets.
 */
package com.alsalio.normandie.entity.tms.driver;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(
        api = "simpleGroupService",
        clazz = Boolean.class,
        method = "createDriverGroup"
)
public class GroupCreateRequestDTO implements TMSRequest {

    public String name;

    public double divide;
}
