/*
 * Request for simpleOrderService.updateProperty that declares a String result rather than a
 * Boolean. orderId, warehouseNumber and waybillNumber are private and can be given only through
 * the constructor, so all three are supplied at once.
 */
package com.alsalio.normandie.entity.tms;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(
        api = "simpleOrderService",
        method = "updateProperty",
        clazz = String.class
)
public class UpdatePropertyRequest implements TMSRequest {

    private String orderId;

    private String warehouseNumber;

    private String waybillNumber;

    public UpdatePropertyRequest(String orderId, String warehouseNumber, String waybillNumber) {
        this.orderId = orderId;
        this.warehouseNumber = warehouseNumber;
        this.waybillNumber = waybillNumber;
    }
}
