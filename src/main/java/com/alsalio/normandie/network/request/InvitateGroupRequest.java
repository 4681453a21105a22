/*
 * Sends simpleGroupService.inviteDriver carrying gid and driverUserid; the value under that key is
 * declared Boolean.
 */
package com.alsalio.normandie.network.request;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleGroupService", clazz = Boolean.class, method = "inviteDriver")
public class InvitateGroupRequest implements TMSRequest {

	public String gid;
	public String driverUserid;
}
