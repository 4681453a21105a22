/*
 * Hessian result callback whose subclasses receive the long-distance car type list through
 * onSuccess.
 */
package com.alsalio.normandie.biz.settting.hessian.response;

import com.alsalio.normandie.network.hessian.BaseHessianResult;
import com.alsalio.service.appconfig.bean.car.CarInfo;

import java.util.List;

/**
 * 获取长途车型列表
 */
public abstract class LongCarTypeResponse extends BaseHessianResult {

    public abstract void onSuccess(List<CarInfo> carTypeList);
}
