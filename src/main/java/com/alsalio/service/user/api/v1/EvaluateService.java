package com.alsalio.service.user.api.v1;

import com.alsalio.service.base.RpcResponse;

import java.util.List;

public interface EvaluateService {

    RpcResponse getEvaluateList(int page, int size);

    RpcResponse getEvaluateStatus(String orderId);

    RpcResponse skipEvaluate(List<String> orderIds);

    RpcResponse getUnevaluateOrders();

    RpcResponse addEvaluate(String orderId, double score, String content, String reason);

}
