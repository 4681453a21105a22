/*
 * Request for simpleOrderService.batchSignByBatchNumber with a Boolean result; the caller sets
 * batchNumber and an imgs list of Strings directly on the public fields.
 */
package com.alsalio.normandie.entity.tms.driver;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

import java.util.List;

@TMSApi(
        api = "simpleOrderService",
        method = "batchSignByBatchNumber",
        clazz = Boolean.class
)
public class BatchSignByBatchNumber implements TMSRequest {

    public String batchNumber;

    public List<String> imgs;
}
