/*
 * Request for simpleGroupService.passDriverGroupShare, returning a Boolean; it carries id,
 * targetUid and an int passType that is 0 unless set.
 */
package com.alsalio.normandie.entity.tms.driver;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(
        api = "simpleGroupService",
        method = "passDriverGroupShare",
        clazz = Boolean.class
)
public class PassDriverGroupShareRequestDTO implements TMSRequest {
    
    public String id;
    
    public int passType;
    
    public String targetUid;
}
