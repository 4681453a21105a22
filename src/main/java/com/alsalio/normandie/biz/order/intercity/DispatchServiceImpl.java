/*
 * Async Hessian model whose URL comes from getDispatchServiceUrl rather than an Odin path. Its
 * listener receives Object results instead of RpcResponse.
 */
package com.alsalio.normandie.biz.order.intercity;

import com.alsalio.normandie.network.nhessian.HessianAsynModel;
import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.umbra.common.bridge.listener.IBaseVListener;

public class DispatchServiceImpl extends HessianAsynModel<Object> {
    public DispatchServiceImpl(HessianServiceEntity entry, IBaseVListener<Object> listener) {
        super(entry, HessianUrlManager.getInstance().getDispatchServiceUrl(), listener);

    }
}
