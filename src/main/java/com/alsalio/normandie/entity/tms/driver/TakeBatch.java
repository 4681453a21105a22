/*
 * Request for simpleOrderService.takeBatch with a Boolean result; its only input is the public
 * batchNumber field.
 */
package com.alsalio.normandie.entity.tms.driver;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(
        api = "simpleOrderService",
        method = "takeBatch",
        clazz = Boolean.class
)
public class TakeBatch implements TMSRequest {
    
    public String batchNumber;
}
