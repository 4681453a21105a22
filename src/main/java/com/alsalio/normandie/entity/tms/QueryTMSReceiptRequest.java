/*
 * Request for TMSReceiptAPI.queryReceipt, whose result is declared as QueryTMSReceiptResult items
 * under "api.list". orderId and operator are package-private and supplied together through the
 * constructor, since no setters exist here.
 */
package com.alsalio.normandie.entity.tms;

import com.alsalio.normandie.network.okhttp.tms.TMSApi;
import com.alsalio.normandie.network.okhttp.tms.TMSRequest;

@TMSApi(
        api = "TMSReceiptAPI",
        method = "queryReceipt",
        clazz = QueryTMSReceiptResult.class,
        items = "api.list"
)
public class QueryTMSReceiptRequest implements TMSRequest {

    String orderId;

    String operator;

    public QueryTMSReceiptRequest(String orderId, String operator) {
        this.orderId = orderId;
        this.operator = operator;
    }
}
