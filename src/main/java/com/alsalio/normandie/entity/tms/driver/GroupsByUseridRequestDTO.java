/*
 * Request for simpleGroupService.getOthersGroupByUserid, declaring a single DriverGroupListInfo
 * result with no items path; userid is the only input.
 */
package com.alsalio.normandie.entity.tms.driver;

import com.alsalio.normandie.entity.DriverGroupListInfo;
import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(
        api = "simpleGroupService",
        clazz = DriverGroupListInfo.class,
        method = "getOthersGroupByUserid"
)
public class GroupsByUseridRequestDTO implements TMSRequest {

    public String userid;
}
