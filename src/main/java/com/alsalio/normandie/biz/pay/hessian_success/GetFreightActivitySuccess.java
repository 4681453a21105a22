/*
 * Callback contract that receives an activity title and a detail path string when the request
 * succeeds.
 */
package com.alsalio.normandie.biz.pay.hessian_success;

import com.alsalio.normandie.network.hessian.BaseHessianResult;

public abstract class GetFreightActivitySuccess extends BaseHessianResult{

    public abstract void onGetFreightActivitySuccess(String title, String detailPath);
}
