/*
 * Callback contract for reporting an Alipay result string and a boolean Alipay check.
 */
package com.alsalio.normandie.biz.pay.callback;

public interface IPayResultCallback {

    void onAlipayResult(String result);

    void onCheckAlipay(boolean result);



}
