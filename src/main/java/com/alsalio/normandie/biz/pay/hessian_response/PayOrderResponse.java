/*
 * Submits a payment for one order through a FreightTradeService and reports the result to a
 * PayOrderSuccess callback. The setters supply the uid, order number, coupon id, amount and
 * callback before the service object arrives. onGetServiceSuccess copies these fields into a new
 * PayOrderDTO, calls payOrder, and decides the outcome from the status on the DTO that comes back.
 */
package com.alsalio.normandie.biz.pay.hessian_response;

import com.alsalio.biz.trade.freight.dto.PayOrderDTO;
import com.alsalio.normandie.biz.pay.hessian_success.PayOrderSuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.trade.service.FreightTradeService;

import org.json.JSONException;

/**
 * 用途：支付订单
 */
public class PayOrderResponse extends BaseHessianRequest {

    /**
     * 支付成功回调.
     */
    private PayOrderSuccess payOrderSuccess;

    /**
     * 用户id
     */
    private String uid;

    /**
     * 订单号.
     */
    private String orderNo;

    /**
     * 优惠券id
     */
    private String couponId;

    /**
     * 支付金额
     */
    private int amt;


    public PayOrderResponse(Class clz, String uri) {
        super(clz, uri);
    }

    @Override
    public void onFailed(String errorMsg) {
        // payOrderSuccess is not null-checked here or anywhere below, so it must be set before any
        // failure or success is reported.
        payOrderSuccess.onFailed(errorMsg);
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        if(service instanceof FreightTradeService) {
            FreightTradeService freightTradeService = (FreightTradeService) service;
            PayOrderDTO payOrderDTO = new PayOrderDTO();
            payOrderDTO.setOrderNo(orderNo);
            payOrderDTO.setCouponId(couponId);
            // The amount is passed on as the int it was set to, without conversion.
            payOrderDTO.setAmt(amt);
            payOrderDTO.setUserId(uid);
            PayOrderDTO payOrderDTO1 = freightTradeService.payOrder(payOrderDTO);

            if (payOrderDTO1 != null) {
                // Status 0 means the payment went through. Any other status, for example 1, is
                // passed to the callback's onFailed unchanged so the caller can act on the code.
                if (payOrderDTO1.getStatus() == 0) {
                    payOrderSuccess.onSuccess();
                } else {
                    payOrderSuccess.onFailed(payOrderDTO1.getStatus());
                }
            } else {
                // A null reply from payOrder is reported as being unable to get server data.
                payOrderSuccess.onFailed("无法获取服务器数据");
            }
        }else{
            // A service object of the wrong type goes through this class's onFailed, so it still
            // ends up at payOrderSuccess.
            onFailed("服务器数据解析异常");
        }
    }

    public void setUid(String uid){
        this.uid = uid;
    }

    public void setCouponId(String couponId){
        this.couponId = couponId;
    }

    public void setAmt(int amt){
        this.amt = amt;
    }

    public void setOrderNo(String orderNo){
        this.orderNo = orderNo;
    }

    public void setPayOrderSuccess(PayOrderSuccess payOrderSuccess){
        this.payOrderSuccess = payOrderSuccess;
    }
}
