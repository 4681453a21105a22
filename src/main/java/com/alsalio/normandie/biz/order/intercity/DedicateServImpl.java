/*
 * Async Hessian model bound to the Odin "/dedicated" endpoint that delivers RpcResponse results to
 * the listener. IntercityManager pairs it with HessianOdinDedicatedServiceEntity.
 */
package com.alsalio.normandie.biz.order.intercity;

import com.alsalio.normandie.network.nhessian.HessianAsynModel;
import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.odin.bridge.RpcResponse;
import com.umbra.common.bridge.listener.IBaseVListener;

/**
 * Description：异步调取实现
 */
public class DedicateServImpl extends HessianAsynModel<RpcResponse> {
    public DedicateServImpl(HessianServiceEntity entry, IBaseVListener<RpcResponse> listener) {
        super(entry, HessianUrlManager.getInstance().getOdinUrl("/dedicated"), listener);
    }
}
