/*
 * Paged request for simpleOrderService.findDriverOrderList with OrderInfo items under "api.list";
 * it has only page and size, both 0 unless the caller sets them.
 */
package com.alsalio.normandie.entity.tms.driver;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;
import com.alsalio.service.order.bean.OrderInfo;

@TMSApi(
        api = "simpleOrderService",
        method = "findDriverOrderList",
        clazz = OrderInfo.class,
        items = "api.list"
)
public class FindDriverOrderList implements TMSRequest {
    
    public int page;
    
    public int size;
}
