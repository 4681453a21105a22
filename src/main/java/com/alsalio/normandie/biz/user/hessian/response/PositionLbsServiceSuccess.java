/*
 * Callback for position uploads; the shown sender passes 1 on success, and 0 with a null message
 * on failure.
 */
package com.alsalio.normandie.biz.user.hessian.response;

/**
 * 用于上传用户定位信息的回调
 *
 */
public abstract class PositionLbsServiceSuccess {

	public abstract void onSuccess(int resultCode);
	public abstract void onFailed(int status, final String msg);
	
}
