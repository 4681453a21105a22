/*
 * Stores the delivered WaitAmtDTO in mAmt before calling the no-argument onSuccess, so
 * implementers read the amount from that field.
 */
package com.alsalio.normandie.biz.pay.hessian_success;

import com.alsalio.biz.trade.freight.dto.WaitAmtDTO;
import com.alsalio.normandie.network.hessian.BaseHessianResult;

public abstract class FreightTradeResponse extends BaseHessianResult {

    public void onSuccess(WaitAmtDTO mAmt) {
        this.mAmt = mAmt;
        onSuccess();
    }

    public abstract void onSuccess();

    /**
     * Optional hook that does nothing unless overridden.
     */
    public void onLackAmount() {

    }

    protected WaitAmtDTO mAmt;
}
