package com.alsalio.odin.bridge.utils;

import com.alsalio.odin.bridge.RpcResponse;

public interface UtilsService {

    RpcResponse getAppWelcomeData(int clientType, int cityCode);

}
