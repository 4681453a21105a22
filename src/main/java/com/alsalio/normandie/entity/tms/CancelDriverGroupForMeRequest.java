/*
 * Request bound to simpleGroupService.cancelGroupShareForMe with a Boolean result; its only input
 * is the public gid field, which the caller sets before use.
 */
package com.alsalio.normandie.entity.tms;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(
        api = "simpleGroupService",
        method = "cancelGroupShareForMe",
        clazz = Boolean.class
)
public class CancelDriverGroupForMeRequest implements TMSRequest {
    
    public String gid;
}
