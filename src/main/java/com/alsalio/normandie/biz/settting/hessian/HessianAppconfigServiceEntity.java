/*
 * Describes a Hessian call on AppconfigService by passing the given method name, that interface
 * and the arguments to the base entity.
 */
package com.alsalio.normandie.biz.settting.hessian;

import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.odin.bridge.appconfig.AppconfigService;

public class HessianAppconfigServiceEntity extends HessianServiceEntity {

    public HessianAppconfigServiceEntity(String methodName, Object... argsVal) {
        super(methodName, AppconfigService.class, argsVal);
    }
}
