/*
 * Hessian model bound to the odin URL obtained for "/shipper"; the caller supplies the call
 * description and the listener that receives the RpcResponse.
 */
package com.alsalio.normandie.biz.user;

import com.alsalio.normandie.network.nhessian.HessianAsynModel;
import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.odin.bridge.RpcResponse;
import com.umbra.common.bridge.listener.IBaseVListener;

public class UserServShipperImpl extends HessianAsynModel<RpcResponse> {
    public UserServShipperImpl(HessianServiceEntity entry, IBaseVListener<RpcResponse> vListener) {
        super(entry, HessianUrlManager.getInstance().getOdinUrl("/shipper"), vListener);
    }
}
