/*
 * Sends simpleGroupService.getVirtualGroupList with no fields; the reply array under that key is
 * unpacked into TeamInfoEntity items.
 */
package com.alsalio.normandie.network.request;

import com.alsalio.android.user.entity.TeamInfoEntity;
import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleGroupService", clazz = TeamInfoEntity.class, items = "api.list", method = "getVirtualGroupList")
public class GetVirtualGroupList implements TMSRequest {
	
}
