/*
 * Paged request for simpleOrderService.findDriverBatchList, declaring FindDriverBatchListDTO items
 * under "api.list"; page and size are ints that stay 0 unless the caller sets them.
 */
package com.alsalio.normandie.entity.tms.driver;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(
        api = "simpleOrderService",
        method = "findDriverBatchList",
        clazz = FindDriverBatchListDTO.class,
        items = "api.list"
)
public class FindDriverBatchList implements TMSRequest {
    
    public int page;
    
    public int size;
}
