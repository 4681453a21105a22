// Stands in for the umbra framework class com.umbra.common.bridge.DefaultAsynModel
// (the maker's framework is not served by any registry); written from the app's callers.
package com.umbra.common.bridge;

import com.umbra.common.bridge.listener.IBaseVListener;

public abstract class DefaultAsynModel<Cond, Resp> extends BaseAsynModel<Cond, Resp> {

    public DefaultAsynModel(IBaseVListener<Resp> listener) {
        super(listener);
    }
}
