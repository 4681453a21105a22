/*
 * Same flow as the by-city request, but asks AppConfigService for every car model on the "android"
 * platform with no city filter. setmSuccess must be called first, since every outcome calls the
 * listener directly.
 */
package com.alsalio.normandie.biz.settting.hessian.request;

import com.alsalio.biz.patch.service.AppConfigService;
import com.alsalio.normandie.biz.settting.hessian.response.GetCarLIstByCitySuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.appconfig.bean.car.CarInfo;

import java.util.List;

public class GetCarListRequest extends BaseHessianRequest {

	private GetCarLIstByCitySuccess mSuccess;

	public GetCarListRequest(Class clz, String url) {
		super(clz, url);
	}

	@Override
	public void onFailed(String msg) {
		mSuccess.onFailed(-1, msg);
	}

	@Override
	public void onGetServiceSuccess(Object service) {
		if (service instanceof AppConfigService) {
			AppConfigService aeService = (AppConfigService) service;
			List<CarInfo> result = aeService.getCarList("android");
			if(result!= null){
				if(result.size()>0){
					mSuccess.onSuccess(result);
				}else{
					// -2 marks an empty list, letting callers tell "no models" apart from the -1
					// server and connection failures.
					mSuccess.onFailed(-2, "暂无车型数据");
				}
			}else{
				mSuccess.onFailed(-1, "无法获取服务器数据!");
			}
		}else{
			mSuccess.onFailed(-1, "连接服务器异常");
		}
	}

	public GetCarLIstByCitySuccess getmSuccess() {
		return mSuccess;
	}

	public void setmSuccess(GetCarLIstByCitySuccess mSuccess) {
		this.mSuccess = mSuccess;
	}
	
}
