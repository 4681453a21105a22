package com.alsalio.odin.bridge.driver;

import com.alsalio.odin.bridge.RpcResponse;
import com.alsalio.odin.bridge.common.GEOPosition;

public interface GroupService {

    RpcResponse getNearbyDriverList(GEOPosition position, int option);

}
