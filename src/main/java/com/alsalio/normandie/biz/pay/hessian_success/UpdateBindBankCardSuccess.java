/*
 * Callback contract for updating a bound bank card with three outcomes: success, a generic failure
 * that implementers must handle, and a separate onFailedByNoPower failure.
 */
package com.alsalio.normandie.biz.pay.hessian_success;

import com.alsalio.normandie.network.hessian.BaseHessianResult;

public abstract class UpdateBindBankCardSuccess extends BaseHessianResult {

    public abstract void onUpdateSuccess();

    @Override
    public abstract void onFailed(String reason);

    public abstract void onFailedByNoPower(String reason);
}
