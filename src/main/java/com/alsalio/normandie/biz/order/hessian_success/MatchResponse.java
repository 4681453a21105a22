/*
 * Hessian result callback whose boolean onSuccess stores the flag in confirmSuccess and then calls
 * the subclass's no-argument onSuccess.
 */
package com.alsalio.normandie.biz.order.hessian_success;

import com.alsalio.normandie.network.hessian.BaseHessianResult;

abstract public class MatchResponse extends BaseHessianResult {
	
	/**
	 * 是否确认成功
	 */
	protected boolean confirmSuccess;

	abstract public void onSuccess() ;
	
	public void onSuccess(boolean confirmSuccess){
		this.confirmSuccess = confirmSuccess;
		onSuccess();
	}
}
