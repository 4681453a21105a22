/*
 * Sends simpleOrderService.removeTtmsOrderById with orderId; the reply value under that key is
 * declared Boolean.
 */
package com.alsalio.normandie.network.request;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleOrderService", clazz = Boolean.class, method = "removeTtmsOrderById")
public class TTmsOrderDeleteRequest implements TMSRequest {

	public String orderId;
}
