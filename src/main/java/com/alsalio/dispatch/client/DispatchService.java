package com.alsalio.dispatch.client;

public interface DispatchService {

    Result<VoteResult> rushOrder(String uid, String orderId);

    Result<VoteResult> rushMergeOrder(String uid, String mergeId, int dispatchType);

    Result<OrderRushStatus> getOrderRushStatus(String orderId);

    Result<DriverDTO> getRushDriverInfo(String orderId, int type);

    void regPushWithVersion(String orderId, String uid, String platform, String appVersion);

    Object getPushedDriverNumber(String orderId, String rushServerType);

}
