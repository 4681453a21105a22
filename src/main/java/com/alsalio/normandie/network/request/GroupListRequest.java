/*
 * Sends simpleGroupService.getGroupInfoList with a single type field; the api.list marker unpacks
 * the reply array into TeamGroupEntity items.
 */
package com.alsalio.normandie.network.request;

import com.alsalio.normandie.entity.TeamGroupEntity;
import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleGroupService", clazz = TeamGroupEntity.class, items = "api.list", method = "getGroupInfoList")
public class GroupListRequest implements TMSRequest {

	public int type;
}
