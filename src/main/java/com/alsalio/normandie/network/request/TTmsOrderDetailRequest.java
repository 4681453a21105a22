/*
 * Sends simpleOrderService.findTtmsOrderById with orderId; the reply value under that key is
 * declared String.
 */
package com.alsalio.normandie.network.request;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleOrderService", clazz = String.class, method = "findTtmsOrderById")
public class TTmsOrderDetailRequest implements TMSRequest{
	public String orderId;
}
