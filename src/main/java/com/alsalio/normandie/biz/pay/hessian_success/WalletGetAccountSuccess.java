/*
 * Callback contract that receives an int account type when the request succeeds.
 */
package com.alsalio.normandie.biz.pay.hessian_success;

import com.alsalio.normandie.network.hessian.BaseHessianResult;

public abstract  class WalletGetAccountSuccess extends BaseHessianResult{

    public abstract void onSuccess(int accountType);
}
