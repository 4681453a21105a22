// Stands in for the umbra framework class com.umbra.common.bridge.pool.AsynEventException
// (the maker's framework is not served by any registry); written from the app's callers.
package com.umbra.common.bridge.pool;

/**
 * Failure of an asynchronous model, with an optional error code and the exception it caught.
 */
public class AsynEventException extends Exception {

    private final int mCode;

    private Throwable mCatchException;

    public AsynEventException(String msg) {
        this(0, msg);
    }

    public AsynEventException(int code, String msg) {
        super(msg);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    public AsynEventException setCatchException(Throwable e) {
        mCatchException = e;
        return this;
    }

    @Override
    public synchronized Throwable getCause() {
        return mCatchException;
    }
}
