/*
 * Fetches one page of the user's coupons from the remote CouponService, with no order conditions,
 * and passes the elements and total page count to a CouponGetSuccess listener. uid, page, size and
 * the listener are set before the base request calls onGetServiceSuccess. A wrong service type, a
 * null or non-200 response, and a null page each go to an onFailed overload instead of the success
 * callback.
 */
package com.alsalio.normandie.biz.pay.hessian_response;

import com.alsalio.normandie.biz.pay.hessian_success.CouponGetSuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.activity.coupon.dto.CouponUserDTO;
import com.alsalio.service.activity.coupon.service.CouponService;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.sf.lang.data.PageResult;

import java.util.List;

import org.json.JSONException;

/**
 * 得到优惠券列表
 */
public class CouponHessianResponse extends BaseHessianRequest {

    private int page;
    private int size;
    private CouponGetSuccess couponGetSuccess;
    private String uid;

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public CouponHessianResponse(Class clz, String method) {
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
        couponGetSuccess.onFailed(msg);
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        if (service instanceof CouponService) {
            CouponService couponService=(CouponService)service;
            // page and size are passed unchanged, so both are 0 if the setters were never called.
            RpcResponse response=couponService.getCouponList(uid,page,size);
            // Only status 200 counts as success, and a null response also reaches
            // onFailed(response).
            if(response!=null&&response.getStatus()==200){
                // Only the PageResult type is checked at runtime, while the element type is
                // unchecked because of erasure.
                PageResult<CouponUserDTO> couponUserDTOs=(PageResult<CouponUserDTO>)response.getBody();
                if(couponUserDTOs!=null){
                    List<CouponUserDTO> couponUserDTOList= couponUserDTOs.getElements();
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
}
