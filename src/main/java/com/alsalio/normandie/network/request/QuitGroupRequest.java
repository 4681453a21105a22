/*
 * Sends simpleGroupService.leaveGroup carrying only gid; the reply value under that key is
 * declared Boolean.
 */
package com.alsalio.normandie.network.request;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleGroupService", clazz = Boolean.class, method = "leaveGroup")
public class QuitGroupRequest implements TMSRequest{

	public String gid;
}
