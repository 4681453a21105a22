/*
 * Callback contract for a month's trade summary that delivers a total amount, driver income and
 * order count as ints. The IUmbraListener is handed up to the base result.
 */
package com.alsalio.normandie.biz.pay.hessian_success;

import com.alsalio.normandie.network.hessian.BaseHessianResult;
import com.umbra.common.bridge.listener.IUmbraListener;

public abstract class MonthTradeResponse extends BaseHessianResult {
    public MonthTradeResponse(IUmbraListener<?> iUmbraListener) {
        super(iUmbraListener);
    }

    public abstract void onSuccess(int totalAmount, int driverIncome, int orderCount);
}
