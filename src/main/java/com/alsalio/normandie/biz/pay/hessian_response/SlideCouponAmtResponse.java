/*
 * Reads a user's total coupon amount from a CouponService and passes it to a SlideCouponAmtSuccess
 * callback as an Integer. Only the uid and the callback are set beforehand. Failures are routed to
 * the base class's onFailed overloads, either with the response or with a numeric code, and never
 * call the callback.
 */
package com.alsalio.normandie.biz.pay.hessian_response;

import com.alsalio.normandie.biz.pay.hessian_success.SlideCouponAmtSuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.activity.coupon.service.CouponService;
import com.alsalio.service.base.RpcResponse;

import org.json.JSONException;

/**
 * Title: SlideCouponAmtResponse
 */
public class SlideCouponAmtResponse extends BaseHessianRequest {

    /**
     * 回调成功.
     */
    private SlideCouponAmtSuccess slideCouponAmtSuccess;

    /**
     * 用户id
     */
    private String uid;

    public SlideCouponAmtResponse(Class clz, String uri) {
        super(clz, uri);
    }

    @Override
    public void onFailed(String errorMsg) {
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        if(service instanceof CouponService){
            CouponService couponService = (CouponService)service;
            RpcResponse response = couponService.getCouponTotalAmt(uid);
            // The null check comes first so that getStatus() is never called on a null response; a
            // non-200 status shares this branch.
            if(response == null || response.getStatus() != 200){
                onFailed(response);
            }else if(response.getBody() == null){
                onFailed(1000003); //为空
            }else if(!(response.getBody() instanceof Integer)){
                onFailed(1000004);
            }else{
                Integer integer = (Integer)response.getBody();
                // slideCouponAmtSuccess is called without a null check, so it must be set before
                // the service arrives.
                slideCouponAmtSuccess.onSuccess(integer);
            }
        }else{
            // Code 103 is used when the service object is not a CouponService.
            onFailed(103);
        }
    }

    public void setUid(String uid){
        this.uid = uid;
    }

    public void setSlideCouponAmtSuccess(SlideCouponAmtSuccess slideCouponAmtSuccess){
        this.slideCouponAmtSuccess = slideCouponAmtSuccess;
    }
}
