package com.alsalio.odin.bridge.lbs;

import com.alsalio.odin.bridge.RpcResponse;
import com.alsalio.odin.bridge.lbs.dto.request.UploadPositionRequestDTO;

public interface LbsService {

    RpcResponse uploadPosition(UploadPositionRequestDTO request);

}
