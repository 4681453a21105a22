/*
 * Callback pair reporting an integer result, or a failure code and message.
 */
package com.alsalio.normandie.biz.drivergroup.hessian_success;

public abstract class CollectDriverSuccess {
    public abstract void onSuccess(int  result);
    public abstract void onFailed(int code,String msg);
}
