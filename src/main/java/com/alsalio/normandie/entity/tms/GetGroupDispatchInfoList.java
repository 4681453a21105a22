/*
 * Request for simpleGroupService.getGroupDispatchInfoList, declaring DriverGroupDTO items under
 * "api.list"; carMode and transType are ints that stay 0 if the caller leaves them unset.
 */
package com.alsalio.normandie.entity.tms;

import com.alsalio.normandie.entity.DriverGroupDTO;
import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(
        api = "simpleGroupService",
        method = "getGroupDispatchInfoList",
        clazz = DriverGroupDTO.class,
        items = "api.list"
)
public class GetGroupDispatchInfoList implements TMSRequest {
    
    public int carMode;
    
    public int transType;
}
