/*
 * Request for simpleOrderService.batchSignByWarehouseNumber with a Boolean result. Unlike
 * BatchSignByBatchNumber, its fields are private and set only by the constructor, and imgs keeps
 * the caller's list reference rather than a copy.
 */
package com.alsalio.normandie.entity.tms.driver;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

import java.util.List;

@TMSApi(
        api = "simpleOrderService",
        method = "batchSignByWarehouseNumber",
        clazz = Boolean.class
)
public class BatchSignByWarehouseNumber implements TMSRequest {

    private String warehouseNumber;

    private List<String> imgs;

    public BatchSignByWarehouseNumber(String warehouseNumber, List<String> imgs) {
        this.warehouseNumber = warehouseNumber;
        this.imgs = imgs;
    }
}
