/*
 * Asynchronous Hessian call model bound to the Odin "/appconfig" URL: the given service entity
 * supplies the method and arguments, and the listener receives the RpcResponse.
 */
package com.alsalio.normandie.biz.settting.hessian;

import com.alsalio.normandie.network.nhessian.HessianAsynModel;
import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.odin.bridge.RpcResponse;
import com.umbra.common.bridge.listener.IBaseVListener;

public class AppConfigOdinServImpl extends HessianAsynModel<RpcResponse> {

    public AppConfigOdinServImpl(HessianServiceEntity entry, IBaseVListener<RpcResponse> listener) {
        super(entry, HessianUrlManager.getInstance().getOdinUrl("/appconfig"), listener);
    }
}
