/*
 * Asynchronous Hessian request sent to the "/lbs" path under the URL from getOdinUrl. It delivers
 * an RpcResponse to the given listener.
 */
package com.alsalio.normandie.biz.map;

import com.alsalio.normandie.network.nhessian.HessianAsynModel;
import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.odin.bridge.RpcResponse;
import com.umbra.common.bridge.listener.IBaseVListener;
import com.umbra.common.bridge.pool.UmbraTPoolManager;

public class LBSServImpl extends HessianAsynModel<RpcResponse> {

    public LBSServImpl(HessianServiceEntity entry, IBaseVListener<RpcResponse> listener) {
        super(entry, HessianUrlManager.getInstance().getOdinUrl("/lbs"), listener);
    }

    @Override
    public String submit(int reqId) {
        // The task is queued on the local thread pool only when checkSubmit accepts reqId.
        // Otherwise nothing runs and null is returned, so callers must handle a null result.
        return mTask.checkSubmit(reqId) ? UmbraTPoolManager.submitLocalTask(mTask) : null;
    }

}
