package com.alsalio.odin.bridge.points;

import com.alsalio.odin.bridge.RpcResponse;
import com.alsalio.odin.bridge.common.GEOPosition;

public interface PointsService {

    RpcResponse retrieveDriverPointsHistory(int pageIndex, int pageSize);

    RpcResponse getTopListByCity(int cityCode, int size);

    RpcResponse getNearbyTopList(GEOPosition position, double range);

}
