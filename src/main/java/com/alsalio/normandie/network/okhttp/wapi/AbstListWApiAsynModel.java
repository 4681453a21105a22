/*
 * Decodes the data string of a successful WApi reply into a list of the configured class.
 */
package com.alsalio.normandie.network.okhttp.wapi;

import com.umbra.common.bridge.listener.IUmbraListener;
import com.umbra.common.util.Duo;
import com.umbra.common.util.JSONPack;
import com.umbra.common.util.ValidateUtil;

import java.util.List;

import org.json.JSONArray;

public abstract class AbstListWApiAsynModel<E> extends WApiAsynModel<List<E>> {

    public AbstListWApiAsynModel(IUmbraListener<Object> callback, METHOD method, String path, Class<?> clazz) {
        super(callback, method, path, clazz);
    }

    @Override
    protected List<E> onAfterExecute(int what, Duo<Integer, String> bodys) throws Throwable {
        String body = bodys.m2;
        // An empty data string or null class yields null; data that is not a JSON array makes the
        // JSONArray constructor throw.
        return !ValidateUtil.validateEmpty(body) && mClazz != null ? JSONPack.unpack(new JSONArray(body), mClazz) : null;
    }

}
