/*
 * Asks the remote CouponService for the single best coupon the user can apply to an order and
 * reports it to a CouponSuitGetSuccess listener. The setters fill in user ID, line ID, transport
 * type, area, price and driver flag before the request runs. onGetServiceSuccess copies them into
 * a CouponCheckLimitDTO and calls getBestAvailableCoupon. A wrong service type, a null or non-200
 * response, and a body that is not a CouponUserDTO each go to an onFailed overload.
 */
package com.alsalio.normandie.biz.pay.hessian_response;

import com.alsalio.normandie.biz.pay.hessian_success.CouponSuitGetSuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.activity.coupon.dto.CouponCheckLimitDTO;
import com.alsalio.service.activity.coupon.dto.CouponUserDTO;
import com.alsalio.service.activity.coupon.service.CouponService;
import com.alsalio.service.base.RpcResponse;

import org.json.JSONException;

/**
 * 得到最合适优惠券
 */
public class CouponSuitHessianResponse extends BaseHessianRequest {

    private CouponSuitGetSuccess couponSuitGetSuccess;
    private String uid;
    private String longhoalId;
    private String transType;
    private int area;
    private int price;
    /**
     * Sent to the service as the DTO's online-assign value, and 0 when unset.
     */
    private int hasDriver;

    public CouponSuitHessianResponse(Class clz, String method) {
        super(clz, method);
    }

    public void setCouponSuitGetSuccess(CouponSuitGetSuccess couponSuitGetSuccess) {
        this.couponSuitGetSuccess = couponSuitGetSuccess;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public void onFailed(String msg) {
        // The listener must be set before any failure arrives, since it is called without a null
        // check.
        couponSuitGetSuccess.onFailed(msg);
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        if (service instanceof CouponService) {
            CouponService couponService=(CouponService)service;
            CouponCheckLimitDTO couponCheckLimitDTO=new CouponCheckLimitDTO();
            couponCheckLimitDTO.setLineId(longhoalId);
            couponCheckLimitDTO.setArea(area);
            couponCheckLimitDTO.setPrice(price);
            couponCheckLimitDTO.setTransType(transType);
            couponCheckLimitDTO.setOnlineAssign(hasDriver);
            // Unset condition fields go out as null or 0 rather than being rejected here.
            RpcResponse response=couponService.getBestAvailableCoupon(uid,couponCheckLimitDTO);
            // Only status 200 is success, and a null response also reaches onFailed(response).
            if(response!=null&&response.getStatus()==200){
                // instanceof is false for null, so a missing body also takes the onFailed(1000004)
                // branch below.
                if(response.getBody() instanceof CouponUserDTO){
                    CouponUserDTO couponUserDTO=(CouponUserDTO)response.getBody();
                    if(couponUserDTO!=null){
                        couponSuitGetSuccess.onGetSuccess(couponUserDTO);
                    }else {
                        couponSuitGetSuccess.onNoSuitCoupon();
                    }
                }else {
                    onFailed(1000004);
                }
            }else {
                onFailed(response);
            }
        } else {
            onFailed(103);
        }
    }

    public void setArea(int area) {
        this.area = area;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public void setHasDriver(int hasDriver) {
        this.hasDriver = hasDriver;
    }

    public String getLonghoalId() {
        return longhoalId;
    }

    public void setLonghoalId(String longhoalId) {
        this.longhoalId = longhoalId;
    }
}
