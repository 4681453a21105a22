/*
 * Decodes the data string of a successful WApi reply into a single object of the configured class,
 * returning null when the data is empty or no class was given.
 */
package com.alsalio.normandie.network.okhttp.wapi;

import com.umbra.common.bridge.listener.IUmbraListener;
import com.umbra.common.util.Duo;
import com.umbra.common.util.JSONPack;
import com.umbra.common.util.ValidateUtil;

public abstract class AbstEWApiAsynModel<E> extends WApiAsynModel<E> {

    public AbstEWApiAsynModel(IUmbraListener<?> callback, METHOD method, String path, Class<E> clazz) {
        super(callback, method, path, clazz);
    }

    @Override
    protected E onAfterExecute(int what, Duo<Integer, String> bodys) throws Throwable {
        return !ValidateUtil.validateEmpty(bodys.m2) && mClazz != null ? (E) JSONPack.unpack(bodys.m2, mClazz) : null;
    }

}
