// Stands in for the umbra framework class com.umbra.common.bridge.helper.UmbraAsynStub
// (the maker's framework is not served by any registry); written from the app's callers.
package com.umbra.common.bridge.helper;

import com.umbra.common.bridge.listener.IUmbraListener;

/**
 * Base of callbacks that reach their listener only while it is registered: the stub keeps the
 * listener's key and looks it up in UmbraManager, so after unRegister getUmbraListener gives null.
 * A listener without a key is held directly.
 */
public abstract class UmbraAsynStub {

    private final String mUmbraKey;

    private final IUmbraListener<?> mKeylessListener;

    public UmbraAsynStub(IUmbraListener<?> listener) {
        mUmbraKey = listener != null ? listener.getUmbraKey() : null;
        mKeylessListener = mUmbraKey == null ? listener : null;
    }

    @SuppressWarnings("rawtypes")
    public IUmbraListener getUmbraListener() {
        return mUmbraKey != null ? UmbraManager.getListener(mUmbraKey) : mKeylessListener;
    }
}
