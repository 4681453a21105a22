package com.alsalio.service.activity.recharge.service;

import com.alsalio.service.base.RpcResponse;

public interface RechargeActivityService {

    RpcResponse getRechargeActivityByCity(int cityCode);

    RpcResponse getActivityPageByCity(int cityCode);

}
