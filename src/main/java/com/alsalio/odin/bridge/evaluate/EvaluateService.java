package com.alsalio.odin.bridge.evaluate;

import com.alsalio.odin.bridge.RpcResponse;
import com.alsalio.odin.bridge.evaluate.dto.request.EvaluatePublishRequestDTO;

public interface EvaluateService {

    RpcResponse publish(EvaluatePublishRequestDTO request);

    RpcResponse getByOrderId(String orderId);

}
