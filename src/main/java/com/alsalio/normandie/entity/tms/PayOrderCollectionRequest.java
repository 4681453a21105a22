/*
 * Request for simpleTradeService.getPaymentServiceCharge, expecting a single
 * PayOrderCollectionResult. Its two fields are package-private and set only through the
 * constructor, so callers outside this package fix both values when they create it.
 */
package com.alsalio.normandie.entity.tms;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(
        api = "simpleTradeService",
        method = "getPaymentServiceCharge",
        clazz = PayOrderCollectionResult.class
)
public class PayOrderCollectionRequest implements TMSRequest {

    String specialLineId;
    
    int collectPayment;

    public PayOrderCollectionRequest(String spLineId, int collectPayment) {
        this.specialLineId = spLineId;
        this.collectPayment = collectPayment;
    }
}
