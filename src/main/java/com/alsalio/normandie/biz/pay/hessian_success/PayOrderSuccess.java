/*
 * Callback contract with a no-argument success signal for paying an order.
 */
package com.alsalio.normandie.biz.pay.hessian_success;

import com.alsalio.normandie.network.hessian.BaseHessianResult;

public abstract class PayOrderSuccess extends BaseHessianResult{

    public abstract void onSuccess();
}
