/*
 * Callback contract that receives a WalletCouponAmtDTO when the request succeeds, with failures
 * arriving through the inherited onFailed.
 */
package com.alsalio.normandie.biz.pay.hessian_success;

import com.alsalio.normandie.network.hessian.BaseHessianResult;
import com.alsalio.service.wallet.dto.WalletCouponAmtDTO;

public abstract class AmountRewardSuccess extends BaseHessianResult{

    public abstract void onSuccess(WalletCouponAmtDTO w);

}
