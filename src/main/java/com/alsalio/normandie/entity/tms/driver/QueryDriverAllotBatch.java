/*
 * Paged request for simpleOrderService.queryDriverAllotBatch, declaring QueryDriverAllotBatchDTO
 * items under "api.list"; page and size stay 0 unless the caller sets them.
 */
package com.alsalio.normandie.entity.tms.driver;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(
        api = "simpleOrderService",
        method = "queryDriverAllotBatch",
        clazz = QueryDriverAllotBatchDTO.class,
        items = "api.list"
)
public class QueryDriverAllotBatch implements TMSRequest {
    
    public int page;
    
    public int size;
}
