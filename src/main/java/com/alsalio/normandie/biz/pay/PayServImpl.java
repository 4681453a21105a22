/*
 * Passes a Hessian service entity and a listener to HessianAsynModel, aimed at the trade base URL
 * with "/trade/wallet_service" rather than an Odin URL, and typed on the service.base RpcResponse.
 */
package com.alsalio.normandie.biz.pay;

import com.alsalio.normandie.network.nhessian.HessianAsynModel;
import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.service.base.RpcResponse;
import com.umbra.common.bridge.listener.IBaseVListener;

public class PayServImpl extends HessianAsynModel<RpcResponse> {

    public PayServImpl(HessianServiceEntity entry, IBaseVListener<RpcResponse> listener) {
        super(entry, HessianUrlManager.getInstance().getTradeBaseUrl("/trade/wallet_service"), listener);
    }

}
