/*
 * Asks the order service to confirm a delivery change by the shipper, for the order id given
 * through setConfirmChangeParams. The boolean body of a status-200 reply is passed to the
 * MatchResponse set through setResponse. A service of the wrong type, or any other reply, is
 * reported through onFailed.
 */
package com.alsalio.normandie.biz.order.hessian_response;

import com.alsalio.normandie.biz.order.hessian_success.MatchResponse;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.order.service.app.OrderBasicService;

import org.json.JSONException;

public class MatchRequest extends BaseHessianRequest {

	private MatchResponse mResponse;
	private String orderId;

	public void setResponse(MatchResponse response) {
		this.mResponse = response;
	}

	public void setConfirmChangeParams(String orderid) {
		this.orderId = orderid;
	}

	public MatchRequest(Class clz, String url) {
		super(clz, url);
	}

	@Override
	public void onFailed(String msg) {
		if (this.mResponse != null) {
			mResponse.onFailed(msg);
		}
	}


	@Override
	public void onGetServiceSuccess(Object service) throws JSONException {
		if (service instanceof OrderBasicService) {
			OrderBasicService mService = (OrderBasicService) service;
			confirmDeliveryChange(mService);
		} else {
			onFailed("Service调用错误");
		}

	}

	private void confirmDeliveryChange(OrderBasicService service) {
		boolean returnResult;
		RpcResponse response = service.confirmChangeByShipper(orderId);
		if (response != null&&response.getStatus()==200) {
			// The body of a 200 reply is unboxed as a Boolean and handed unchanged to onSuccess.
			returnResult=(boolean) response.getBody();
			mResponse.onSuccess(returnResult);
		} else {
			// The RpcResponse object itself is passed, not a String, so this resolves to an
			// onFailed overload that takes the response rather than the String version above.
			onFailed(response);
		}
	}

	

}
