/*
 * Callback pair: onSuccess receives a list of EvaluateInfo records, and onFailed receives an error
 * code with its message.
 */
package com.alsalio.normandie.biz.evaluate.hessian_success;

import com.alsalio.service.user.api.entities.EvaluateInfo;

import java.util.List;

public abstract class EvaluateOrdersSuccess {
	public abstract void onSuccess(List<EvaluateInfo> list);
	public abstract void onFailed(int errorCode, String errorMsg);
}
