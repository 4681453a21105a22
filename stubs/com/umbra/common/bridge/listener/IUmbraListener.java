// Stands in for the umbra framework class com.umbra.common.bridge.listener.IUmbraListener
// (the maker's framework is not served by any registry); written from the app's callers.
package com.umbra.common.bridge.listener;

/**
 * A listener known to UmbraManager by the key it got from UmbraManager.register.
 */
public interface IUmbraListener<T> extends IBaseVListener<T> {

    String getUmbraKey();
}
