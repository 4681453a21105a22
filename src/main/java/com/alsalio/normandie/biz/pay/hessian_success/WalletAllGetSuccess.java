/*
 * Callback contract that receives the whole wallet as one WalletEntity on success.
 */
package com.alsalio.normandie.biz.pay.hessian_success;

import com.alsalio.android.user.entity.WalletEntity;
import com.alsalio.normandie.network.hessian.BaseHessianResult;

public abstract  class WalletAllGetSuccess extends BaseHessianResult {

    public abstract void onSuccess(WalletEntity walletEntity);
}
