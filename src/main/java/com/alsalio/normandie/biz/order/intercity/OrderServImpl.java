/*
 * Async Hessian model bound to the Odin "/order" endpoint that delivers RpcResponse results to the
 * listener. IntercityManager uses it for every OrderService call.
 */
package com.alsalio.normandie.biz.order.intercity;

import com.alsalio.normandie.network.nhessian.HessianAsynModel;
import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.odin.bridge.RpcResponse;
import com.umbra.common.bridge.listener.IBaseVListener;

public class OrderServImpl extends HessianAsynModel<RpcResponse>{

    public OrderServImpl(HessianServiceEntity entry, IBaseVListener<RpcResponse> listener) {
        super(entry, HessianUrlManager.getInstance().getOdinUrl("/order"), listener);
    }


}
