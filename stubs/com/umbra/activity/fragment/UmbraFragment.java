// Stands in for the umbra framework class com.umbra.activity.fragment.UmbraFragment
// (the maker's framework is not served by any registry); written from the app's callers.
package com.umbra.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.umbra.common.bridge.helper.UmbraManager;
import com.umbra.common.bridge.listener.IUmbraListener;

/**
 * A fragment that is registered in UmbraManager from onCreate to onDestroy.
 */
public abstract class UmbraFragment<T> extends Fragment implements IUmbraListener<T> {

    private String mUmbraKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mUmbraKey = UmbraManager.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        UmbraManager.unRegister(mUmbraKey);
        super.onDestroy();
    }

    @Override
    public String getUmbraKey() {
        return mUmbraKey;
    }
}
