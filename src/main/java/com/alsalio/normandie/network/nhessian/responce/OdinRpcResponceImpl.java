package com.alsalio.normandie.network.nhessian.responce;

import com.alsalio.normandie.utils.StatusCode;
import com.alsalio.odin.bridge.RpcResponse;
import com.umbra.common.bridge.listener.IBaseVListener;
import com.umbra.common.bridge.listener.IUmbraListener;
import com.umbra.common.bridge.pool.AsynEventException;

/**
 * Unwraps the odin RpcResponse for the caller's listener: status 200 hands on the body, any other
 * status (or no response) reports the server message as an error.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class OdinRpcResponceImpl implements IUmbraListener<RpcResponse> {

    private final IBaseVListener mListener;

    public OdinRpcResponceImpl(IBaseVListener<?> listener) {
        mListener = listener;
    }

    @Override
    public String getUmbraKey() {
        return mListener instanceof IUmbraListener ? ((IUmbraListener) mListener).getUmbraKey() : null;
    }

    @Override
    public void beforeHandlerMessage(int what) {
        if (mListener != null) mListener.beforeHandlerMessage(what);
    }

    @Override
    public void onLoading(int what) {
        if (mListener != null) mListener.onLoading(what);
    }

    @Override
    public void onError(int what, String msg, AsynEventException e) {
        if (mListener != null) mListener.onError(what, msg, e);
    }

    @Override
    public void onHandlerResult(int what, RpcResponse response) {
        if (mListener == null) return;
        if (response == null) {
            String msg = StatusCode.getServExceptionMessage(100);
            mListener.onError(what, msg, new AsynEventException(100, msg));
        } else if (response.getStatus() == 200) {
            mListener.onHandlerResult(what, response.getBody());
        } else {
            mListener.onError(what, response.getMessage(),
                    new AsynEventException(response.getStatus(), response.getMessage()));
        }
    }
}
