/*
 * Binds an asynchronous Hessian model with RpcResponse results to the Odin service path "/points";
 * the caller supplies the proxy entity and the listener that receives the results.
 */
package com.alsalio.normandie.biz.drivergroup;

import com.alsalio.normandie.network.nhessian.HessianAsynModel;
import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.odin.bridge.RpcResponse;
import com.umbra.common.bridge.listener.IBaseVListener;

/**
 * @Description: 积分
 */
public class PointsServImpl extends HessianAsynModel<RpcResponse> {

    public PointsServImpl(HessianServiceEntity asynProxy, IBaseVListener<RpcResponse> vlistener) {
        // The full URL is built from the "/points" path by the HessianUrlManager singleton at
        // construction time.
        super(asynProxy, HessianUrlManager.getInstance().getOdinUrl("/points"), vlistener);
    }

}
