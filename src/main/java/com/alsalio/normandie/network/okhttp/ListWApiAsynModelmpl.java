package com.alsalio.normandie.network.okhttp;

import com.alsalio.normandie.network.okhttp.wapi.AbstListWApiAsynModel;
import com.umbra.common.bridge.listener.IUmbraListener;

/**
 * wapi call whose data is a JSON array of E
 */
public class ListWApiAsynModelmpl<E> extends AbstListWApiAsynModel<E> {

    public ListWApiAsynModelmpl(IUmbraListener<Object> callback, METHOD method, String path, Class<?> clazz) {
        super(callback, method, path, clazz);
    }
}
