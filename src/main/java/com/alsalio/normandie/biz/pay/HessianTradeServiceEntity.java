/*
 * Pairs a remote method name and its argument values with the TradeService interface as the
 * contract to call.
 */
package com.alsalio.normandie.biz.pay;

import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.odin.bridge.trade.TradeService;

public class HessianTradeServiceEntity extends HessianServiceEntity {

    public HessianTradeServiceEntity(String methodName, Object[] argsVal) {
        super(methodName, TradeService.class, argsVal);
    }

}
