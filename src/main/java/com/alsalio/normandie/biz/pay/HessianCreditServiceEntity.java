/*
 * Pairs a remote method name and its argument values with the CreditService interface as the
 * contract to call.
 */
package com.alsalio.normandie.biz.pay;

import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.odin.bridge.trade.CreditService;

public class HessianCreditServiceEntity extends HessianServiceEntity {

    public HessianCreditServiceEntity(String methodName, Object[] argsVal) {
        super(methodName, CreditService.class, argsVal);
    }

}
