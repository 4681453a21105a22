/*
 * Request for simpleGroupService.addDriverGroupShare, returning a Boolean; its only input is the
 * public gid field.
 */
package com.alsalio.normandie.entity.tms.driver;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(
        api = "simpleGroupService",
        method = "addDriverGroupShare",
        clazz = Boolean.class
)
public class DriverGroupShareRequestDTO implements TMSRequest {
    
    public String gid;
}
