/*
 * Request for simpleOrderService.batchDeliver with a Boolean result; it declares no fields, so it
 * carries no parameters of its own.
 */
package com.alsalio.normandie.entity.tms.driver;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(
        api = "simpleOrderService",
        method = "batchDeliver",
        clazz = Boolean.class
)
public class BatchDeliver implements TMSRequest {
}
