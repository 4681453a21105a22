/*
 * Binds Hessian calls to the message-service URL from HessianUrlManager, so callers supply only
 * the method entity and an optional listener, and each result is typed as RpcResponse.
 */
package com.alsalio.normandie.biz.message;

import com.alsalio.normandie.network.nhessian.HessianAsynModel;
import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.service.base.RpcResponse;
import com.umbra.common.bridge.listener.IBaseVListener;

public class MessageServImpl extends HessianAsynModel<RpcResponse> {

    public MessageServImpl(HessianServiceEntity entry,
                           IBaseVListener<RpcResponse> listener) {
        super(entry, HessianUrlManager.getInstance().getMessageService(),
                listener);
    }

}
