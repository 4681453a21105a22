/*
 * Async Hessian model bound to the Odin "/storage" endpoint that delivers RpcResponse results to
 * the listener. The service entity supplies the method name and arguments.
 */
package com.alsalio.normandie.biz.order.intercity;

import com.alsalio.normandie.network.nhessian.HessianAsynModel;
import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.odin.bridge.RpcResponse;
import com.umbra.common.bridge.listener.IBaseVListener;

public class StoreServImpl extends HessianAsynModel<RpcResponse>{

    public StoreServImpl(HessianServiceEntity entry, IBaseVListener<RpcResponse> listener) {
        super(entry, HessianUrlManager.getInstance().getOdinUrl("/storage"), listener);
    }


}
