/*
 * Callback contract for a city's car list: subclasses receive either the list or an error code and
 * message.
 */
package com.alsalio.normandie.biz.settting.hessian.response;

import com.alsalio.service.appconfig.bean.car.CarInfo;

import java.util.List;

public abstract class GetCarLIstByCitySuccess {

    public abstract void onSuccess(List<CarInfo> carInfoList);

    public abstract void onFailed(int errorCode, String errorMsg);

}
