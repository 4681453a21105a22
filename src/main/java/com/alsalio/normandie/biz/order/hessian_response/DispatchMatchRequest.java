/*
 * Asks the dispatch service for the rush status of one order. It forwards whether the order was
 * rushed, and its delay time, to the DispatchMatchResponse given through setResponse. setParams
 * must supply the order id before the service is obtained. A wrong service type, or a null or
 * non-zero result, goes to onFailed, which reaches the response only when one is set.
 */
package com.alsalio.normandie.biz.order.hessian_response;

import com.alsalio.dispatch.client.DispatchService;
import com.alsalio.dispatch.client.OrderRushStatus;
import com.alsalio.dispatch.client.Result;
import com.alsalio.normandie.biz.order.hessian_success.DispatchMatchResponse;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;

import org.json.JSONException;

public class DispatchMatchRequest extends BaseHessianRequest {

	private DispatchMatchResponse mResponse;
	private String mOrderId;

	public DispatchMatchRequest(Class clz, String url) {
		super(clz, url);
	}

	public void setResponse(DispatchMatchResponse response) {
		this.mResponse = response;
	}

	public void setParams(String orderId) {
		this.mOrderId = orderId;
		
	}

	@Override
	public void onFailed(String msg) {
		if (this.mResponse != null) {
			mResponse.onFailed(msg);
		}
	}


	@Override
	public void onGetServiceSuccess(Object service) throws JSONException {
		if (service instanceof DispatchService) {
			DispatchService mService = (DispatchService) service;
			Result<OrderRushStatus> result = mService.getOrderRushStatus(mOrderId);
			// A null result or non-zero code is reported with an empty message, unlike the
			// wrong-service case, which carries text.
			if(result != null && result.getCode() == 0 ){
				mResponse.onSuccess(result.getData().isRushed(), result.getData().getDelayTime());
			}else{
				onFailed("");
			}
		} else {
			onFailed("Service调用错误");
		}

	}

}
