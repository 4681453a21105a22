package com.alsalio.normandie.biz.carrental.hessian_response;

import com.alsalio.service.user.api.v1.carrental.dto.CarRentalApplyResultDTO;

/**
 * Callback for a car rental application; subclasses must handle both the result DTO and the error
 * code with its message.
 */
public abstract class ApplyCarRentalSuccess {
	/**
	 * 操作成功后返回
	 * 
	 * @param resultDto
	 */
	public abstract void onSuccess(CarRentalApplyResultDTO resultDto);

	/**
	 * 操作失败
	 * 
	 * @param code
	 *            错误码
	 * @param message
	 *            错误信息
	 */
	public abstract void onFailed(int code, String message);
}
