/*
 * Passes a Hessian service entity and a result listener to HessianAsynModel, with the target URL
 * built by the shared HessianUrlManager from its Odin base and the "/activity/coupon" path.
 */
package com.alsalio.normandie.biz.pay;

import com.alsalio.normandie.network.nhessian.HessianAsynModel;
import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.odin.bridge.RpcResponse;
import com.umbra.common.bridge.listener.IBaseVListener;

public class CouponServImpl extends HessianAsynModel<RpcResponse> {

    public CouponServImpl(HessianServiceEntity entry, IBaseVListener<RpcResponse> listener) {
        super(entry, HessianUrlManager.getInstance().getOdinUrl("/activity/coupon"), listener);
    }
}
