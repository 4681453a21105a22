/*
 * Callback contract for driver trading records that reports a count with the record list on
 * success and a total count with a message on failure.
 */
package com.alsalio.normandie.biz.pay.hessian_success;

import com.alsalio.android.user.entity.TradeEntity;
import com.alsalio.normandie.network.hessian.BaseHessianResult;
import com.umbra.common.bridge.listener.IUmbraListener;

import java.util.List;

public abstract class TradeGetDriverTradingRecordsSuccess extends BaseHessianResult{

    /**
     * The listener is passed straight to the base result.
     */
    public TradeGetDriverTradingRecordsSuccess(IUmbraListener<?> iUmbraListener) {
        super(iUmbraListener);
    }

    public abstract void onSuccess(int count,List<TradeEntity> tradeEntityList);

    // Failures are reported through onFailed(int, String)
    @Override
    public void onFailed(String errorMsg) {
    }

    /**
     * Implementers receive the total count alongside the error message.
     */
    public abstract void onFailed(int  totalCount,String errorMsg);
}
