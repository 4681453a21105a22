/*
 * Pairs a remote method name and its argument values with the FreightWalletService interface as
 * the contract to call.
 */
package com.alsalio.normandie.biz.pay;

import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.service.trade.wallet.FreightWalletService;

public class HessianPayServiceEntity extends HessianServiceEntity {

    public HessianPayServiceEntity(String methodName, Object[] argsVal) {
        super(methodName, FreightWalletService.class, argsVal);
    }

}
