// Stands in for the umbra framework class com.umbra.common.bridge.BaseAsynModel
// (the maker's framework is not served by any registry); written from the app's callers.
package com.umbra.common.bridge;

import android.os.Handler;
import android.os.Looper;

import com.umbra.common.bridge.helper.UmbraManager;
import com.umbra.common.bridge.listener.IBaseVListener;
import com.umbra.common.bridge.listener.IUmbraListener;
import com.umbra.common.bridge.pool.AsynEventException;
import com.umbra.common.bridge.pool.UmbraTPoolManager;

/**
 * Runs onExecute on the task pool and hands the outcome to the listener on the main thread:
 * onLoading when the work starts, then beforeHandlerMessage followed by onHandlerResult or
 * onError. A listener that is an IUmbraListener whose key was unregistered gets nothing.
 */
public abstract class BaseAsynModel<Cond, Resp> {

    private final IBaseVListener<Resp> mListener;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    protected final UmbraTask mTask = new UmbraTask();

    public BaseAsynModel(IBaseVListener<Resp> listener) {
        mListener = listener;
    }

    public abstract Resp onExecute(int what, Cond condition) throws Throwable;

    public abstract Cond getCondition();

    /**
     * Returns the pool's task key, or null when this model is still busy with an earlier submit.
     */
    public String submit(int what) {
        return mTask.checkSubmit(what) ? UmbraTPoolManager.submitLocalTask(mTask) : null;
    }

    /**
     * Runs the work on the calling thread; the listener is not told.
     */
    public Resp executeSync() throws Throwable {
        return onExecute(mTask.getWhat(), getCondition());
    }

    private boolean isListening() {
        if (mListener == null) {
            return false;
        }
        if (mListener instanceof IUmbraListener) {
            String key = ((IUmbraListener<?>) mListener).getUmbraKey();
            return key == null || UmbraManager.isRegistered(key);
        }
        return true;
    }

    private void postLoading(final int what) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isListening()) {
                    mListener.onLoading(what);
                }
            }
        });
    }

    private void postOutcome(final int what, final Resp resp, final AsynEventException error) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isListening()) {
                    return;
                }
                mListener.beforeHandlerMessage(what);
                if (error == null) {
                    mListener.onHandlerResult(what, resp);
                } else {
                    mListener.onError(what, error.getMessage(), error);
                }
            }
        });
    }

    /**
     * The pool task of this model. It accepts one submit at a time.
     */
    protected class UmbraTask implements Runnable {

        private int mWhat;

        private boolean mBusy;

        public synchronized boolean checkSubmit(int what) {
            if (mBusy) {
                return false;
            }
            mBusy = true;
            mWhat = what;
            return true;
        }

        synchronized int getWhat() {
            return mWhat;
        }

        @Override
        public void run() {
            int what = getWhat();
            try {
                postLoading(what);
                Resp resp = null;
                AsynEventException error = null;
                try {
                    resp = onExecute(what, getCondition());
                } catch (AsynEventException e) {
                    error = e;
                } catch (Throwable e) {
                    String msg = e.getMessage() != null ? e.getMessage() : e.toString();
                    error = new AsynEventException(msg).setCatchException(e);
                }
                // Cancelled through BridgeManager: the outcome is not delivered.
                if (!Thread.currentThread().isInterrupted()) {
                    postOutcome(what, resp, error);
                }
            } finally {
                synchronized (this) {
                    mBusy = false;
                }
            }
        }
    }
}
