/*
 * Callback base that adds a parameterless success hook to the failure handling of
 * BaseHessianResult.
 */
package com.alsalio.normandie.biz.user.hessian.response;

import com.alsalio.normandie.network.hessian.BaseHessianResult;

public abstract class DriverRankResponse extends BaseHessianResult {

    public abstract void onSuccess();
}
