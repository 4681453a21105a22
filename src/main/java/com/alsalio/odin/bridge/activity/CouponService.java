package com.alsalio.odin.bridge.activity;

import com.alsalio.odin.bridge.RpcResponse;
import com.alsalio.odin.bridge.activity.dto.request.CouponQueryRequestDTO;

public interface CouponService {

    RpcResponse receiveSpecialLineCoupon(String lineId);

    RpcResponse receiveCouponByActivity(String activityId);

    RpcResponse getReceivedOptimalCoupon(CouponQueryRequestDTO request);

    RpcResponse getReceivedCouponListWithDedicated(int page, int size, CouponQueryRequestDTO request);

    RpcResponse getAllReceivedCouponListWithDedicated(int page, int size);

}
