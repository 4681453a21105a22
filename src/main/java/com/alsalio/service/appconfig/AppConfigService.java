package com.alsalio.service.appconfig;

import com.alsalio.service.base.RpcResponse;

public interface AppConfigService {

    RpcResponse getLongDistanceList();

}
