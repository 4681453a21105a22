/*
 * Request parameters for the simpleOrderService call findOrderGroupByConsigneeWithDriver; the
 * annotation reads results from "api.list" into BatchOrderListByConsignee, with batchNumber, page
 * and size sent as fields.
 */
package com.alsalio.normandie.request;

import com.alsalio.normandie.entity.BatchOrderListByConsignee;
import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(api = "simpleOrderService", clazz = BatchOrderListByConsignee.class,
    items="api.list",
    method = "findOrderGroupByConsigneeWithDriver")
public class FindOrderGroupByConsigneeWithDriver implements TMSRequest{
    public String batchNumber;
    public int page;
    public int size;

}
