/*
 * Paged query sent to simpleOrderService.findShipperOrderList; the api.list marker makes encode
 * unpack the array under that key into MyOrderIndexDTO items.
 */
package com.alsalio.normandie.network.request;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;
import com.alsalio.odin.bridge.order.dto.MyOrderIndexDTO;

@TMSApi(api = "simpleOrderService", clazz = MyOrderIndexDTO.class, items = "api.list",method = "findShipperOrderList")
public class FindShipperOrderListDTO implements TMSRequest {

	public int state;
	public int page;
	public int size;
}
