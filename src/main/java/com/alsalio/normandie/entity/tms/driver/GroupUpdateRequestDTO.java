/*
 * Request for simpleGroupService.updateDriverGroup with a Boolean result; it has the same name and
 * divide fields as GroupCreateRequestDTO, plus a gid.
 */
package com.alsalio.normandie.entity.tms.driver;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(
        api = "simpleGroupService",
        clazz = Boolean.class,
        method = "updateDriverGroup"
)
public class GroupUpdateRequestDTO implements TMSRequest {

    public String gid;

    public String name;

    public double divide;
}
