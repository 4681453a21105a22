/*
 * Describes one remote call on OrderService, holding the method name and its argument array that
 * an async model submits.
 */
package com.alsalio.normandie.biz.order.intercity;

import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.odin.bridge.order.OrderService;

/**
 * Description：泛型化的RPC调用
 */
public class HessianOdinOrderServiceEntity extends HessianServiceEntity {
    public HessianOdinOrderServiceEntity(String methodName, Object[] argsVal) {
        super(methodName, OrderService.class, argsVal);
    }
}
