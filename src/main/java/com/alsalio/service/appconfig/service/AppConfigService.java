package com.alsalio.service.appconfig.service;

import com.alsalio.service.appconfig.bean.CityApplyInfo;
import com.alsalio.service.base.RpcResponse;

public interface AppConfigService {

    RpcResponse applyOpeningCity(CityApplyInfo cityApplyInfo);

}
