/*
 * Packed as JSON into the simpleGroupService.removeDriver form field with gid and driverUid; the
 * value read back under that key is declared Boolean.
 */
package com.alsalio.normandie.network.request;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

/**
 * 从车队中移除司机
 * @desc simpleGroupService.removeDriver
 */
@TMSApi(api = "simpleGroupService", clazz = Boolean.class, method = "removeDriver")
public class RemoveGroupRequest implements TMSRequest {

	public String gid;
	public String driverUid;
}
