/*
 * Abstract Hessian result callback for dispatch matching that reports a success flag and an alive
 * count.
 */
package com.alsalio.normandie.biz.order.hessian_success;

import com.alsalio.normandie.network.hessian.BaseHessianResult;

public abstract class DispatchMatchResponse extends BaseHessianResult{

    public abstract void onSuccess(boolean success, int aliveCount);
}
