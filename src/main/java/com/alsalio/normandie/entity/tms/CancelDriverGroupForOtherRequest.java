/*
 * Request bound to simpleGroupService.cancelGroupShareForOthers with a Boolean result; unlike the
 * "for me" variant, it carries targetUid as well as gid, both public and set by the caller.
 */
package com.alsalio.normandie.entity.tms;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(
        api = "simpleGroupService",
        method = "cancelGroupShareForOthers",
        clazz = Boolean.class
)
public class CancelDriverGroupForOtherRequest implements TMSRequest {
    
    public String gid;
    
    public String targetUid;
}
