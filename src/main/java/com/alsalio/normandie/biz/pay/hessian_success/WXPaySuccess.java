/*
 * Callback contract that receives the prepay parameters as a String-to-String map, which
 * WxpayRequest forwards from the recharge response.
 */
package com.alsalio.normandie.biz.pay.hessian_success;

import com.alsalio.normandie.network.hessian.BaseHessianResult;

import java.util.Map;

public abstract class WXPaySuccess extends BaseHessianResult {

    public abstract void onSuccess(Map<String, String> prepayMap);
}
