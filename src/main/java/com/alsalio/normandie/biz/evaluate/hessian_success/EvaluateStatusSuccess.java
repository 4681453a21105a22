/*
 * Callback pair: onSuccess receives a single EvaluateInfo, and onFailed receives an error code and
 * message.
 */
package com.alsalio.normandie.biz.evaluate.hessian_success;

import com.alsalio.service.user.api.entities.EvaluateInfo;

public abstract class EvaluateStatusSuccess {
	public abstract void onSuccess(EvaluateInfo info);
	public abstract void onFailed(int errorCode, String errorMsg);
}
