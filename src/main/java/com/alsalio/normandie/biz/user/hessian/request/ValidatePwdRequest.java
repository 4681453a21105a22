/*
 * Asks the remote UserService whether a password is correct and passes the Boolean answer to a
 * ValidatePwdSuccess callback. The caller sets the password and the callback before the base class
 * delivers the service to onGetServiceSuccess.
 */
package com.alsalio.normandie.biz.user.hessian.request;

import com.alsalio.normandie.biz.user.hessian.response.ValidatePwdSuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.odin.bridge.RpcResponse;
import com.alsalio.odin.bridge.user.UserService;

import org.json.JSONException;

public class ValidatePwdRequest extends BaseHessianRequest {

	public ValidatePwdRequest(Class peerInterface, String serviceUrl) {
		super(peerInterface, serviceUrl);
	}

	private String pwd;
	private ValidatePwdSuccess mSuccess;
	@Override
	public void onFailed(String ret) {
		// Failures raised by the base class are forwarded unchanged, so mSuccess must already be
		// set.
		this.getmSuccess().onFailed(ret);
	}

	@Override
	public void onGetServiceSuccess(Object service) throws JSONException {
		if(service instanceof UserService) {
			UserService mService = (UserService)service;
			RpcResponse mResponse = mService.validatePassword(this.pwd);
			// A null response and a non-200 status lead to the same failure message as a 200
			// response with an empty body.
			if(mResponse != null && mResponse.getStatus() == 200){
				if (mResponse.getBody() != null) {
					mSuccess.onSuccess((Boolean)mResponse.getBody());
				}else{
					mSuccess.onFailed("返回数据错误"); //获得数据正常，但是body为空
				}
			}else{
				mSuccess.onFailed("返回数据错误");
			}
		}else{
			// A proxy of the wrong type goes to the inherited int-taking onFailed overload with
			// code 103.
			this.onFailed(103);
		}

	}

	public ValidatePwdSuccess getmSuccess() {
		return mSuccess;
	}

	public void setmSuccess(ValidatePwdSuccess mSuccess) {
		this.mSuccess = mSuccess;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

}
