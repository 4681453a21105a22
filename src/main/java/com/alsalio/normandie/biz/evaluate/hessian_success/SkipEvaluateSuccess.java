/*
 * Callback pair: an int state on success, or an error code and message.
 */
package com.alsalio.normandie.biz.evaluate.hessian_success;

public abstract class SkipEvaluateSuccess {
	public abstract void onSuccess(int state);
	public abstract void onFailed(int errorCode, String errorMsg);
}
