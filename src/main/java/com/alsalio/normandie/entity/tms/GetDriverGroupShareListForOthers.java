/*
 * Request for simpleGroupService.getGroupShareListForOthers, returning GroupShareForUserDTO items
 * under "api.list". Besides gid, it pages with limit and skip rather than with the page and size
 * pair that other list requests here use.
 */
package com.alsalio.normandie.entity.tms;

import com.alsalio.normandie.entity.GroupShareForUserDTO;
import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(
        api = "simpleGroupService",
        method = "getGroupShareListForOthers",
        clazz = GroupShareForUserDTO.class,
        items = "api.list"
)
public class GetDriverGroupShareListForOthers implements TMSRequest {
    
    public String gid;
    
    public int limit;
    
    public int skip;
}
