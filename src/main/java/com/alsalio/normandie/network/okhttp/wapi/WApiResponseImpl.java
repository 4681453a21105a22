package com.alsalio.normandie.network.okhttp.wapi;

import com.umbra.common.bridge.listener.IUmbraListener;
import com.umbra.common.bridge.pool.AsynEventException;

/**
 * Hands every callback of a wapi call on to the caller's listener.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
class WApiResponseImpl implements IUmbraListener<Object> {

    private final IUmbraListener mCallback;

    WApiResponseImpl(IUmbraListener<?> callback) {
        mCallback = callback;
    }

    @Override
    public String getUmbraKey() {
        return mCallback != null ? mCallback.getUmbraKey() : null;
    }

    @Override
    public void beforeHandlerMessage(int what) {
        if (mCallback != null) mCallback.beforeHandlerMessage(what);
    }

    @Override
    public void onLoading(int what) {
        if (mCallback != null) mCallback.onLoading(what);
    }

    @Override
    public void onError(int what, String msg, AsynEventException e) {
        if (mCallback != null) mCallback.onError(what, msg, e);
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        if (mCallback != null) mCallback.onHandlerResult(what, val);
    }
}
