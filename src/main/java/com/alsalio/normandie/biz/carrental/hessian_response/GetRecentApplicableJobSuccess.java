package com.alsalio.normandie.biz.carrental.hessian_response;

import com.alsalio.service.user.api.v1.carrental.dto.CarRentalJobDTO;

/**
 * Callback for the most recent applicable job; subclasses must handle both the job DTO and the
 * error code with its message.
 */
public abstract class GetRecentApplicableJobSuccess {
	/**
	 * 操作成功后返回
	 * 
	 * @param dto
	 */
	public abstract void onSuccess(CarRentalJobDTO dto);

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
