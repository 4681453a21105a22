/*
 * Request for simpleGroupService.getGroupInfoList, declaring DriverGroupDTO items under
 * "api.list". Its single int type field holds 0 when the caller does not set it.
 */
package com.alsalio.normandie.entity.tms;

import com.alsalio.normandie.entity.DriverGroupDTO;
import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(
        api = "simpleGroupService",
        method = "getGroupInfoList",
        clazz = DriverGroupDTO.class,
        items = "api.list"
)
public class GetDriverGroupInfoListRequest implements TMSRequest {
    
    public int type;
}
