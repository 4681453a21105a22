/*
 * Callback contract that receives a fund id string and an int fund type on success.
 */
package com.alsalio.normandie.biz.pay.hessian_success;

import com.alsalio.normandie.network.hessian.BaseHessianResult;

public abstract class FundIdGetSuccess extends BaseHessianResult{

    public abstract void onSuccess(String fundId, int fundType);
}
