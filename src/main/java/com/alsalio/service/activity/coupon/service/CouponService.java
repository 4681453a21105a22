package com.alsalio.service.activity.coupon.service;

import com.alsalio.service.activity.coupon.dto.CouponCheckLimitDTO;
import com.alsalio.service.base.RpcResponse;

public interface CouponService {

    RpcResponse getCouponTotalAmt(String uid);

    RpcResponse getCouponList(String uid, int page, int size);

    RpcResponse getCouponListByCondition(String uid, CouponCheckLimitDTO condition, int page, int size);

    RpcResponse getBestAvailableCoupon(String uid, CouponCheckLimitDTO condition);

}
