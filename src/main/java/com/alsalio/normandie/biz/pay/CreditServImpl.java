/*
 * Passes a Hessian service entity and a result listener to HessianAsynModel, with the target URL
 * built by the shared HessianUrlManager from its Odin base and the "/trade/credit" path.
 */
package com.alsalio.normandie.biz.pay;

import com.alsalio.normandie.network.nhessian.HessianAsynModel;
import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.odin.bridge.RpcResponse;
import com.umbra.common.bridge.listener.IBaseVListener;

public class CreditServImpl extends HessianAsynModel<RpcResponse> {

    public CreditServImpl(HessianServiceEntity entry, IBaseVListener<RpcResponse> listener) {
        super(entry, HessianUrlManager.getInstance().getOdinUrl("/trade/credit"), listener);
    }
}
