/*
 * Request for simpleGroupService.getGroupDetail, expecting a single TeamGroupEntity, looked up by
 * the public gid field.
 */
package com.alsalio.normandie.entity.tms.driver;

import com.alsalio.normandie.entity.TeamGroupEntity;
import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(
        api = "simpleGroupService",
        clazz = TeamGroupEntity.class,
        method = "getGroupDetail"
)
public class GroupDetailRequestDTO implements TMSRequest {

    public String gid;
}
