package com.alsalio.normandie.biz.order.tms;

import com.alsalio.normandie.network.nhessian.HessianServiceEntity;

/**
 * Binds the call to the TMSAllotService interface; methodName selects the remote method.
 */
public class HessianTMSAllotServiceEntity extends HessianServiceEntity {

    public HessianTMSAllotServiceEntity(String methodName, Object[] argsVal) {
        super(methodName, TMSAllotService.class, argsVal);
    }
}
