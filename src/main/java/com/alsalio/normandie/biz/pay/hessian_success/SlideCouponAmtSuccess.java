/*
 * Callback contract that receives the freight coupon price as an Integer on success.
 */
package com.alsalio.normandie.biz.pay.hessian_success;

import com.alsalio.normandie.network.hessian.BaseHessianResult;

public abstract class SlideCouponAmtSuccess extends BaseHessianResult {

    public abstract void onSuccess(Integer freightCouponPrice);
}
