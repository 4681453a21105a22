/*
 * Packed as JSON into the simpleTtmsService.createTtmsOrder form field, holding the order entity
 * under request plus carrierUid; the result is declared Boolean.
 */
package com.alsalio.normandie.network.request;

import com.alsalio.android.user.entity.ttms.TtmsCreateOrderEntity;
import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

/**
 * 创建TTMS单
 * @desc simpleTtmsService.createTtmsOrder
 */
@TMSApi(api = "simpleTtmsService", clazz = Boolean.class, method = "createTtmsOrder")
public class CreateTmsOrderRequest implements TMSRequest {

	public TtmsCreateOrderEntity request;
	public String carrierUid;
}
