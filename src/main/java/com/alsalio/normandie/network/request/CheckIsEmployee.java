/*
 * Sends simpleTtmsService.isEmployee with memberUid; there is no items marker and the result is
 * declared Boolean.
 */
package com.alsalio.normandie.network.request;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleTtmsService", clazz = Boolean.class, method = "isEmployee")
public class CheckIsEmployee implements TMSRequest {

	public String memberUid;
}
