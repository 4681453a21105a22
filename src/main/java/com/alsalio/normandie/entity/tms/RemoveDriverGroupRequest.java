/*
 * Request for simpleGroupService.removeGroup with a Boolean result, taking only the public gid
 * field.
 */
package com.alsalio.normandie.entity.tms;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(
        api = "simpleGroupService",
        method = "removeGroup",
        clazz = Boolean.class
)
public class RemoveDriverGroupRequest implements TMSRequest {

    public String gid;
}
