/*
 * Fetches the car models offered in one city from AppConfigService for the "android" platform and
 * reports them to a GetCarLIstByCitySuccess listener. setmSuccess and setCityCode must be called
 * before the service arrives, because every path, failures included, calls the listener without a
 * null check.
 */
package com.alsalio.normandie.biz.settting.hessian.request;

import com.alsalio.biz.patch.service.AppConfigService;
import com.alsalio.normandie.biz.settting.hessian.response.GetCarLIstByCitySuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.appconfig.bean.car.CarInfo;

import java.util.List;

import org.json.JSONException;

public class GetCarListByCityRequest extends BaseHessianRequest {

	private GetCarLIstByCitySuccess mSuccess;
	private String cityCode;

	public GetCarListByCityRequest(Class clz, String url) {
		super(clz, url);
	}

	@Override
	public void onFailed(String msg) {
		mSuccess.onFailed(-1, msg);
	}

	@Override
	public void onGetServiceSuccess(Object service) throws JSONException {
		if (service instanceof AppConfigService) {
			AppConfigService aeService = (AppConfigService) service;
			List<CarInfo> result = aeService.getCarListByCity(cityCode, "android");
			if(result!= null){
				if(result.size()>0){
					mSuccess.onSuccess(result);
				}else{
					// Error code -2 means the server returned an empty list; -1 covers a null
					// result, a wrong service type and base-request failures.
					mSuccess.onFailed(-2, "暂无车型数据");
				}
			}else{
				mSuccess.onFailed(-1, "无法获取服务器数据!");
			}
		}else{
			mSuccess.onFailed(-1, "连接服务器异常");
		}
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public GetCarLIstByCitySuccess getmSuccess() {
		return mSuccess;
	}

	public void setmSuccess(GetCarLIstByCitySuccess mSuccess) {
		this.mSuccess = mSuccess;
	}
	
}
