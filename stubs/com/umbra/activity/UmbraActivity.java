// Stands in for the umbra framework class com.umbra.activity.UmbraActivity
// (the maker's framework is not served by any registry); written from the app's callers.
package com.umbra.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.umbra.common.bridge.helper.UmbraManager;
import com.umbra.common.bridge.listener.IUmbraListener;

/**
 * An activity that is registered in UmbraManager from onCreate to onDestroy, so asynchronous
 * results for it stop once it is destroyed.
 */
public abstract class UmbraActivity<T> extends FragmentActivity implements IUmbraListener<T> {

    private String mUmbraKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mUmbraKey = UmbraManager.register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        UmbraManager.unRegister(mUmbraKey);
        super.onDestroy();
    }

    @Override
    public String getUmbraKey() {
        return mUmbraKey;
    }

    public void hideSoftKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
