/*
 * Paged request for simpleOrderService.findDriverOrderListByAttribute, with OrderInfo items under
 * "api.list". It carries six attribute fields alongside page and size; the String and list fields
 * stay null when not set, while page and size start at 0.
 */
package com.alsalio.normandie.entity.tms.driver;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;
import com.alsalio.service.order.bean.OrderInfo;

import java.util.List;

@TMSApi(
        api = "simpleOrderService",
        method = "findDriverOrderListByAttribute",
        clazz = OrderInfo.class,
        items = "api.list"
)
public class FindDriverOrderListByAttribute implements TMSRequest {
    
    public String orderNumber;
    
    public String waybillNumber;
    
    /**
     * orderNumberList is a list kept separate from the single orderNumber String, and nothing in
     * this class stops both from being filled at once.
     */
    public List<String> orderNumberList;
    
    public String batchNumber;
    
    public String consignee;
    
    public String consignor;
    
    public int page;
    
    public int size;
}
