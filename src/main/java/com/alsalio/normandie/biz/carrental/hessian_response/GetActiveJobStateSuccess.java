package com.alsalio.normandie.biz.carrental.hessian_response;

import com.alsalio.service.user.api.v1.carrental.dto.CarRentalJobStateDTO;

/**
 * Callback for reading the active job state; subclasses must handle both the state DTO and the
 * error code with its message.
 */
public abstract class GetActiveJobStateSuccess {
	/**
	 * 操作成功后返回
	 * 
	 * @param resultDto
	 */
	public abstract void onSuccess(CarRentalJobStateDTO resultDto);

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
