package com.alsalio.service.order.service.app;

import com.alsalio.service.base.RpcResponse;

public interface OrderBasicService {

    RpcResponse fetchOrderByOrderNumber(String orderNumber);

    RpcResponse confirmChangeByShipper(String orderId);

    RpcResponse getWaitTimeStatus(String orderId, int addressId);

    RpcResponse createWaitTime(String orderId, int addressId, double lat, double lng);

    RpcResponse stopWaitTime(String orderId, int addressId, double lat, double lng);

}
