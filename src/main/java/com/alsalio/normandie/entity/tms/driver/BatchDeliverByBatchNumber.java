/*
 * Request for simpleOrderService.batchDeliverByBatchNumber with a Boolean result; unlike
 * BatchDeliver, it carries a batchNumber that the caller sets directly.
 */
package com.alsalio.normandie.entity.tms.driver;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(
        api = "simpleOrderService",
        method = "batchDeliverByBatchNumber",
        clazz = Boolean.class
)
public class BatchDeliverByBatchNumber implements TMSRequest {

    public String batchNumber;
}
