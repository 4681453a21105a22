package com.alsalio.odin.bridge.appconfig;

import com.alsalio.odin.bridge.RpcResponse;
import com.alsalio.odin.bridge.common.GEOPosition;

import java.util.List;

public interface AppconfigService {

    RpcResponse findActiveCityList();

    RpcResponse getPostBeans(int cityCode, List<Integer> targets);

    RpcResponse findCarModeWithPriceListByLocation(int orderType, GEOPosition position);

}
