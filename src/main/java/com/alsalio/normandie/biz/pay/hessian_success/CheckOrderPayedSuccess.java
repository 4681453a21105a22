/*
 * Callback contract that receives whether an order has been paid as a single boolean.
 */
package com.alsalio.normandie.biz.pay.hessian_success;

import com.alsalio.normandie.network.hessian.BaseHessianResult;

public abstract class CheckOrderPayedSuccess extends BaseHessianResult{

    public abstract void onSuccess(boolean isPayed);
}
