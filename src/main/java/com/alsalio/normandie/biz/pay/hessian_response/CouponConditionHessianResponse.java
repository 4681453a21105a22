/*
 * Fetches one page of the user's coupons that meet an order's conditions from the remote
 * CouponService and passes the elements and total page count to a CouponGetSuccess listener. The
 * setters fill in paging, user ID, line ID, transport type, area, price and driver flag before the
 * request runs. onGetServiceSuccess copies the conditions into a CouponCheckLimitDTO and calls
 * getCouponListByCondition. A wrong service type, a null or non-200 response, and a null page each
 * go to an onFailed overload instead of the success callback.
 */
package com.alsalio.normandie.biz.pay.hessian_response;

import com.alsalio.normandie.biz.pay.hessian_success.CouponGetSuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.activity.coupon.dto.CouponCheckLimitDTO;
import com.alsalio.service.activity.coupon.dto.CouponUserDTO;
import com.alsalio.service.activity.coupon.service.CouponService;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.sf.lang.data.PageResult;

import java.util.List;

import org.json.JSONException;

/**
 * 得到优惠券列表
 */
public class CouponConditionHessianResponse extends BaseHessianRequest {

    /**
     * page and size go to the service unchanged, and both stay 0 if never set.
     */
    private int page;
    private int size;
    private CouponGetSuccess couponGetSuccess;
    private String uid;
    private String longhoalId;
    private String transType;
    private int area;
    private int price;
    /**
     * Sent to the service as the DTO's online-assign value, and 0 when unset.
     */
    private int hasDriver;

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public CouponConditionHessianResponse(Class clz, String method) {
        super(clz, method);
    }

    public void setCouponGetSuccess(CouponGetSuccess couponGetSuccess) {
        this.couponGetSuccess = couponGetSuccess;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public void onFailed(String msg) {
        // The listener must be set before any failure arrives, since it is called without a null
        // check.
        couponGetSuccess.onFailed(msg);
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        if (service instanceof CouponService) {
            CouponService couponService=(CouponService)service;
            CouponCheckLimitDTO dto=new CouponCheckLimitDTO();
            dto.setLineId(longhoalId);
            dto.setArea(area);
            dto.setPrice(price);
            dto.setTransType(transType);
            // Line ID, area, price, transport type and driver flag are the only conditions sent,
            // and any left unset go out as null or 0.
            dto.setOnlineAssign(hasDriver);
            RpcResponse response=couponService.getCouponListByCondition(uid, dto, page, size);
            // Status 200 is the only value treated as success, and a null response also falls to
            // the onFailed(response) branch.
            if(response!=null&&response.getStatus()==200){
                // The cast checks only that the body is a PageResult, because generic erasure
                // leaves the CouponUserDTO element type unchecked.
                PageResult<CouponUserDTO> couponUserDTOs=(PageResult<CouponUserDTO>)response.getBody();
                if(couponUserDTOs!=null){
                    List<CouponUserDTO> couponUserDTOList= couponUserDTOs.getElements();
                    // The total page count lets the caller decide whether to ask for page + 1.
                    int totalPage=couponUserDTOs.getTotalPagesCount();
                    couponGetSuccess.onGetSuccess(couponUserDTOList,totalPage);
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

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public void setPrice(int price) {
        this.price = price;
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
