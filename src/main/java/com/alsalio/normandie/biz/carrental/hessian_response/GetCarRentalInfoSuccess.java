package com.alsalio.normandie.biz.carrental.hessian_response;

import com.alsalio.service.user.api.v1.carrental.dto.CarRentalInfoDTO;

/**
 * Callback for reading car rental info; subclasses must handle both the info DTO and the error
 * code with its message.
 */
public abstract class GetCarRentalInfoSuccess {
	/**
	 * 操作成功后返回
	 * 
	 * @param dto
	 */
	public abstract void onSuccess(CarRentalInfoDTO dto);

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
