/*
 * Callback pair: onSuccess receives a list of EvaluateOrder records, and onFailed receives an
 * error code with its message.
 */
package com.alsalio.normandie.biz.evaluate.hessian_success;

import com.alsalio.service.user.api.entities.EvaluateOrder;

import java.util.List;

public abstract class UnevaluateOrdersSuccess {
	public abstract void onSuccess(List<EvaluateOrder> list);
	public abstract void onFailed(int errorCode, String errorMsg);
}
