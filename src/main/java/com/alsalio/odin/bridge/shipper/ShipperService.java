package com.alsalio.odin.bridge.shipper;

import com.alsalio.odin.bridge.RpcResponse;

public interface ShipperService {

    RpcResponse get(String sellerId);

}
