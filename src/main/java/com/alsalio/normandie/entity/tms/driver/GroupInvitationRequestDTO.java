/*
 * Request for simpleGroupService.replyInvitation with a Boolean result; accept is a primitive
 * boolean, so a request where it is never set holds false.
 */
package com.alsalio.normandie.entity.tms.driver;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(
        api = "simpleGroupService",
        clazz = Boolean.class,
        method = "replyInvitation"
)
public class GroupInvitationRequestDTO implements TMSRequest {

    public String gid;

    public boolean accept;
}
