/*
 * Request for simpleOrderService.findNearbyOrderList with OrderInfo items under "api.list"; it
 * carries lng and lat as doubles, which hold 0.0 if the caller leaves them unset.
 */
package com.alsalio.normandie.entity.tms.driver;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;
import com.alsalio.service.order.bean.OrderInfo;

@TMSApi(
        api = "simpleOrderService",
        method = "findNearbyOrderList",
        clazz = OrderInfo.class,
        items = "api.list"
)
public class FindNearbyOrderList implements TMSRequest {
    
    public double lng;
    
    public double lat;
}
