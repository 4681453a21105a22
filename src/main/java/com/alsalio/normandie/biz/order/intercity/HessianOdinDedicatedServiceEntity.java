/*
 * Describes one remote call on DedicatedService, holding the method name and its argument array
 * that an async model submits.
 */
package com.alsalio.normandie.biz.order.intercity;

import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.odin.bridge.dedicated.DedicatedService;

/**
 * Description：泛型化的RPC调用
 */
public class HessianOdinDedicatedServiceEntity extends HessianServiceEntity {
    public HessianOdinDedicatedServiceEntity(String methodName, Object[] argsVal) {
        super(methodName, DedicatedService.class, argsVal);
    }
}
