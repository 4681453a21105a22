/*
 * Uploads one position to the remote LbsService with the current auth token and reports the result
 * to an optional callback. The position and callback are set before the base class calls
 * onGetServiceSuccess. Success is reported as code 1. Base-class failures, a wrong service type
 * and caught exceptions are all reported as status 0 with a null message. If the callback is null,
 * outcomes are only logged.
 */
package com.alsalio.normandie.biz.user.hessian.response;

import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.lbs.bean.PositionInfo;
import com.alsalio.service.lbs.service.LbsService;

/**
 * 用于上传用户定位信息
 *
 */
public class PositionLbsServiceResponse extends BaseHessianRequest {
	private static final String TAG = PositionLbsServiceResponse.class.getSimpleName();
	private PositionLbsServiceSuccess mSuccess;
	private PositionInfo position;
	
	public PositionLbsServiceResponse(Class peerInterface, String serviceUrl) {
		super(peerInterface, serviceUrl);
	}

	@Override
	public void onFailed(String ret) {
		LogManager.getInstance().println(TAG, "上传位置Position失败："+ret);
		if(mSuccess!=null){
			// The failure text is only logged; the callback receives 0 and null.
			mSuccess.onFailed(0, null);
		}
	}

	@Override
	public void onGetServiceSuccess(Object service) {
		if(service instanceof LbsService){
			LbsService lbsService = (LbsService)service;
			// Any exception, whether from the upload or from reading the position for the log
			// line, is caught and reported as a failure.
			try{
				lbsService.uploadPosition(AccountUtil.getAuthToken(), getPosition());
				LogManager.getInstance().println(TAG, "上传位置成功："+position.getAddress()+
						"lat:"+position.getLocationInfo().getLat()+";lng:"+position.getLocationInfo().getLng());
				if(mSuccess!=null){
					mSuccess.onSuccess(1);
				}
			}catch(Exception e)	{
				LogManager.getInstance().printErrorDetail(TAG, e);
				if(mSuccess!=null){
					mSuccess.onFailed(0, null);
				}
			}
		}
		else{
			LogManager.getInstance().printError(TAG, "获取服务端Hessian位置服务类型不匹配，目标Service应该为LbsService");
			if(mSuccess!=null){
				mSuccess.onFailed(0, null);
			}
		}
	}

	public PositionInfo getPosition() {
		return position;
	}

	public void setPosition(PositionInfo position) {
		this.position = position;
	}

	public PositionLbsServiceSuccess getSuccess() {
		return mSuccess;
	}

	public void setSuccess(PositionLbsServiceSuccess mSuccess) {
		this.mSuccess = mSuccess;
	}

}
