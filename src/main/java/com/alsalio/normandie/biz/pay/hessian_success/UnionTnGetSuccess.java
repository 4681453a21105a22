/*
 * Callback contract that receives the tn string returned by the request on success.
 */
package com.alsalio.normandie.biz.pay.hessian_success;

import com.alsalio.normandie.network.hessian.BaseHessianResult;

public abstract class UnionTnGetSuccess extends BaseHessianResult{

    public abstract void onSuccess(String tn);
}
