/*
 * Callback that receives whether the password was valid, or a failure reason string.
 */
package com.alsalio.normandie.biz.user.hessian.response;

public abstract class ValidatePwdSuccess {
	public abstract void onSuccess(boolean isValidate);
	
	public abstract void onFailed(String reason);
}
