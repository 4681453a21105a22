// Stands in for the umbra framework class com.umbra.common.bridge.listener.IBaseVListener
// (the maker's framework is not served by any registry); written from the app's callers.
package com.umbra.common.bridge.listener;

import com.umbra.common.bridge.pool.AsynEventException;

/**
 * Receives the outcome of an asynchronous model, always on the main thread.
 */
public interface IBaseVListener<T> {

    /**
     * Called right before a result or an error is handed over.
     */
    void beforeHandlerMessage(int what);

    /**
     * Called when the work for what starts.
     */
    void onLoading(int what);

    void onError(int what, String msg, AsynEventException e);

    void onHandlerResult(int what, T result);
}
