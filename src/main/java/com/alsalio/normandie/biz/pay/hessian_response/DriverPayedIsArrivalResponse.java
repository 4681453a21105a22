/*
 * Asks the remote FreightTradeService whether the driver has been paid for an order and reports
 * the answer through a CheckOrderPayedSuccess listener. uid, orderNo and the listener must be set
 * before the base request calls onGetServiceSuccess. A state of 0 passes the paid flag to
 * onSuccess, while every other state and a null result end in onFailed with a fixed message.
 */
package com.alsalio.normandie.biz.pay.hessian_response;

import com.alsalio.normandie.biz.pay.hessian_success.CheckOrderPayedSuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.trade.dto.GetDriverPayedDTO;
import com.alsalio.trade.service.FreightTradeService;

import org.json.JSONException;

public class DriverPayedIsArrivalResponse extends BaseHessianRequest {
    private String orderNo;
    private String uid;
    private CheckOrderPayedSuccess mCheckOrderPayedSuccess;
    public DriverPayedIsArrivalResponse(Class clz, String method) {
        super(clz, method);
    }

    public void setmCheckOrderPayedSuccess(CheckOrderPayedSuccess mCheckOrderPayedSuccess) {
        this.mCheckOrderPayedSuccess = mCheckOrderPayedSuccess;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }


    @Override
    public void onFailed(String msg) {
        mCheckOrderPayedSuccess.onFailed(msg);
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        // The service object is cast without a type check, unlike the coupon requests, so a
        // different service type throws ClassCastException here.
        FreightTradeService freightTradeService = (FreightTradeService) service;
        /**
         * state    0 信息获取结果
         -1 没找到参数所带参数id的订单
         */
        GetDriverPayedDTO rechargeActivityDTO = freightTradeService.checkDriverPayedByOrderNo(uid, orderNo);
        if (rechargeActivityDTO != null) {
            if (rechargeActivityDTO.getState() == 0) {
                mCheckOrderPayedSuccess.onSuccess(rechargeActivityDTO.isGetPayed());
            } else if (rechargeActivityDTO.getState() == -1) {
                mCheckOrderPayedSuccess.onFailed("抱歉，此订单不存在");
            } else {
                // Any state other than 0 or -1 gets the same not-found text, set off by
                // exclamation marks so it can be told apart from the -1 case.
                mCheckOrderPayedSuccess.onFailed("!抱歉，此订单不存在!");
            }
        } else {
            // A null DTO means there was no usable reply, which is reported as a no-data failure
            // rather than a missing order.
            mCheckOrderPayedSuccess.onFailed("无法获取服务器数据!");
        }
    }
}
