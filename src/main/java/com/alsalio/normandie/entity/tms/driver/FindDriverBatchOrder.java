/*
 * Paged request for simpleOrderService.findDriverBatchOrder, declaring OrderInfo items under
 * "api.list"; it carries a batchNumber along with page and size, which stay 0 if unset.
 */
package com.alsalio.normandie.entity.tms.driver;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;
import com.alsalio.service.order.bean.OrderInfo;

@TMSApi(
        api = "simpleOrderService",
        method = "findDriverBatchOrder",
        clazz = OrderInfo.class,
        items = "api.list"
)
public class FindDriverBatchOrder implements TMSRequest {
    
    public String batchNumber;
    
    public int page;
    
    public int size;
}
