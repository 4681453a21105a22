/*
 * Same shape and DriverGroupDTO list result as GetGroupDispatchInfoList, but bound to
 * getTargetGroupDispatchInfoList, and it adds a targetUid String alongside the carMode and
 * transType ints.
 */
package com.alsalio.normandie.entity.tms;

import com.alsalio.normandie.entity.DriverGroupDTO;
import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(
        api = "simpleGroupService",
        method = "getTargetGroupDispatchInfoList",
        clazz = DriverGroupDTO.class,
        items = "api.list"
)
public class GetTargetGroupDispatchInfoList implements TMSRequest {
    
    public String targetUid;
    
    public int carMode;
    
    public int transType;
}
