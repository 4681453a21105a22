/*
 * Base for WApi requests that wraps the caller's listener in WApiResponseImpl and parses each
 * response's JSON envelope. State 0 counts as success and passes the data field to the subclass's
 * onAfterExecute; any other state fails with the msg text.
 */
package com.alsalio.normandie.network.okhttp.wapi;

import com.alsalio.normandie.network.okhttp.OKHttpAsynModel;
import com.umbra.common.bridge.listener.IUmbraListener;
import com.umbra.common.bridge.pool.AsynEventException;
import com.umbra.common.util.Duo;
import com.umbra.common.util.ValidateUtil;

import org.json.JSONObject;

abstract class WApiAsynModel<E> extends OKHttpAsynModel<E> {

    public WApiAsynModel(IUmbraListener<?> callback, METHOD method, String path) {

        super(new WApiResponseImpl(callback), method, path);
    }


    public WApiAsynModel(IUmbraListener<?> callback, METHOD method, String path, Class<?> clazz) {
        super(new WApiResponseImpl(callback), method, path, clazz);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final E onFilter(int what,String response) throws Throwable {

        Object out = null;

        // An empty response returns null without calling onAfterExecute.
        if (ValidateUtil.validateEmpty(response)) return null;

        JSONObject body = new JSONObject(response);

        // optInt reads a missing state as 0, so such a reply is treated as success.
        int state = body.optInt("state");

        if (0 == state) {
            out = onAfterExecute(what,new Duo<Integer, String>(state, body.optString("data")));
        } else {
            throw new AsynEventException(body.optString("msg"));
        }

        return (E) out;
    }


    protected abstract E onAfterExecute(int what,Duo<Integer, String> bodys) throws Throwable;

}
