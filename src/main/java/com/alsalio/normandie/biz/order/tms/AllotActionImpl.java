package com.alsalio.normandie.biz.order.tms;

import com.alsalio.normandie.network.nhessian.HessianAsynModel;
import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.odin.bridge.RpcResponse;
import com.umbra.common.bridge.listener.IBaseVListener;

/**
 * Batch actions (depart, arrive, count); the listener gets the RpcResponse.
 */
public class AllotActionImpl extends HessianAsynModel<RpcResponse> {

    public AllotActionImpl(HessianServiceEntity entry, IBaseVListener<RpcResponse> listener) {
        super(entry, HessianUrlManager.getInstance().getOdinUrl("/tms/allot"), listener);
    }
}
