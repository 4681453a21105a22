package com.alsalio.android.user.task;

/**
 * Description: handler任务
 */
public abstract class HandelTask<T> implements Runnable{

    // context src
    protected T mContext;

    /**
     * Holds a context of type T for subclasses to use in run.
     */
    public HandelTask(T context){
        mContext = context;
    }

    @Override
    public abstract void run();
}
