package com.alsalio.normandie.network.okhttp;

import com.alsalio.normandie.network.okhttp.wapi.AbstEWApiAsynModel;
import com.umbra.common.bridge.listener.IUmbraListener;

/**
 * wapi call whose data is one object of class E
 */
public class EWApiAsynModelmpl<E> extends AbstEWApiAsynModel<E> {

    public EWApiAsynModelmpl(IUmbraListener<?> callback, METHOD method, String path, Class<E> clazz) {
        super(callback, method, path, clazz);
    }
}
