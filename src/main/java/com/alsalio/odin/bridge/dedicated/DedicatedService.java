package com.alsalio.odin.bridge.dedicated;

import com.alsalio.odin.bridge.RpcResponse;
import com.alsalio.odin.bridge.dedicated.dto.request.DedicatedSPIndexRequestDTO;
import com.alsalio.odin.bridge.dedicated.dto.request.SpecialLineConfigRequestDTO;
import com.alsalio.odin.bridge.dedicated.dto.request.SpecialLineIndexRequestDTO;
import com.alsalio.odin.bridge.dedicated.dto.request.YellowPagesIndexRequestDTO;

public interface DedicatedService {

    RpcResponse changeDeliveryJobStatus(String uid, int status);

    RpcResponse setSpecialLineConfigWithCollectMoney(SpecialLineConfigRequestDTO request);

    RpcResponse getSpecialLineDetailWithCoupon(String lineUid, String orderId);

    RpcResponse getDedicatedSPWithCouponList(DedicatedSPIndexRequestDTO request);

    RpcResponse getSpecialLineList(SpecialLineIndexRequestDTO request);

    RpcResponse getYellowPagesList(YellowPagesIndexRequestDTO request);

}
