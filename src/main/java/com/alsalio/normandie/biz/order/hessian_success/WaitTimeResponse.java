/*
 * Hessian result callback with three empty onSuccess overloads: a numeric time, a text time, or a
 * WaitTimeInfo list. Subclasses override only the ones their call produces.
 */
package com.alsalio.normandie.biz.order.hessian_success;

import com.alsalio.normandie.network.hessian.BaseHessianResult;
import com.alsalio.service.order.bean.WaitTimeInfo;

import java.util.List;

public abstract class WaitTimeResponse extends BaseHessianResult{

	public void onSuccess(long time){

	}
	public void onSuccess(String time){

	}
	public void onSuccess(List<WaitTimeInfo> list){

	}

	/**
	 * String constants for the wait-time status values.
	 */
	public static class OrderWaitTimeStatus{

		public static final String START = "start";
		public static final String STOP = "stop";
		public static final String CREATE = "create";
		public static final String NOTCREATE = "not_create";
	}

}
