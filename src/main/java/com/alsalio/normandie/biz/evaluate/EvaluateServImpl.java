/*
 * Binds Odin RPC calls to the "/evaluate" path: any service entity given to it is sent to the Odin
 * URL from HessianUrlManager, and the RpcResponse goes to the supplied listener.
 */
package com.alsalio.normandie.biz.evaluate;

import com.alsalio.normandie.network.nhessian.HessianAsynModel;
import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.odin.bridge.RpcResponse;
import com.umbra.common.bridge.listener.IBaseVListener;

public class EvaluateServImpl extends HessianAsynModel<RpcResponse> {

    public EvaluateServImpl(HessianServiceEntity paramEntity, IBaseVListener<RpcResponse> rpcResponse) {
        super(paramEntity, HessianUrlManager.getInstance().getOdinUrl("/evaluate"), rpcResponse);
    }

}
