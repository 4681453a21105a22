/*
 * Pairs a remote method name and its argument values with the CouponService interface as the
 * contract to call.
 */
package com.alsalio.normandie.biz.pay;

import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.odin.bridge.activity.CouponService;

public class HessianCouponServiceEntity extends HessianServiceEntity {
    public HessianCouponServiceEntity(String methodName, Object[] argsVal) {
        super(methodName, CouponService.class, argsVal);
    }
}
