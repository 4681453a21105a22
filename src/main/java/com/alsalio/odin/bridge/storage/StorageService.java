package com.alsalio.odin.bridge.storage;

import com.alsalio.odin.bridge.RpcResponse;

public interface StorageService {

    RpcResponse query(String namespace, String key);

    RpcResponse add(String namespace, String key, String value);

}
