package com.alsalio.normandie.biz.order.hessian_response;

import com.alsalio.normandie.biz.order.hessian_success.WaitTimeResponse;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.order.service.app.OrderBasicService;

import org.json.JSONException;

/**
 * Wait time at an order address (the geofence of LocationCenter): asks its status, or starts or
 * stops it at the driver's position. The status comes back as a String, the stopped wait time as
 * a long.
 */
public class WaitTimeRequest extends BaseHessianRequest {

	public static final int STATUS = 0;
	public static final int CREATE = 1;
	public static final int STOP = 2;

	private WaitTimeResponse mResponse;
	private int method;
	private String orderId;
	private int addressId;
	private double lat;
	private double lng;

	public WaitTimeRequest(Class clz, String url) {
		super(clz, url);
	}

	public void setParams(int method, String orderId, int addressId, double lat, double lng, WaitTimeResponse response) {
		this.method = method;
		this.orderId = orderId;
		this.addressId = addressId;
		this.lat = lat;
		this.lng = lng;
		this.mResponse = response;
	}

	@Override
	public void onFailed(String msg) {
		mResponse.onFailed(msg);
	}

	@Override
	public void onGetServiceSuccess(Object service) throws JSONException {
		if (!(service instanceof OrderBasicService)) {
			onFailed("Service调用错误");
			return;
		}
		OrderBasicService mService = (OrderBasicService) service;
		RpcResponse response;
		if (method == STATUS) {
			response = mService.getWaitTimeStatus(orderId, addressId);
		} else if (method == CREATE) {
			response = mService.createWaitTime(orderId, addressId, lat, lng);
		} else {
			response = mService.stopWaitTime(orderId, addressId, lat, lng);
		}
		if (response == null || response.getStatus() != 200) {
			onFailed(response);
		} else if (method == STATUS) {
			mResponse.onSuccess((String) response.getBody());
		} else if (method == STOP) {
			mResponse.onSuccess(((Number) response.getBody()).longValue());
		} else {
			mResponse.onSuccess(WaitTimeResponse.OrderWaitTimeStatus.CREATE);
		}
	}
}
