/*
 * Batches one or more annotated TMS request objects into a single form-encoded POST and decodes
 * the JSON reply back into one result per request. setParameter reads each request's TMSApi
 * annotation and builds a form field named api.method that holds the request packed as JSON. It
 * records the key, target class and items marker in parallel, index-aligned structures. When the
 * response arrives, onFilter rejects any status other than 200, encode walks those structures to
 * pull each request's value out of the body, and onAfterExecute lets subclasses reshape the array
 * before it is returned.
 */
package com.alsalio.normandie.network.okhttp.tms;

import com.alsalio.normandie.network.okhttp.OKHttpAsynModel;
import com.squareup.okhttp.FormEncodingBuilder;
import com.umbra.common.bridge.listener.IUmbraListener;
import com.umbra.common.bridge.pool.AsynEventException;
import com.umbra.common.util.Duo;
import com.umbra.common.util.FieldUtil;
import com.umbra.common.util.JSONPack;
import com.umbra.common.util.ValidateUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstTMSAsynModel extends OKHttpAsynModel<Object> {

    /**
     * 默认的列表项标记，表示 body 中该 key 直接对应数组
     */
    public static final String KEY_DEFAULT_LIST = "api.list";

    /**
     * 存放 key|class
     */
    protected List<Duo<String, Class>> mClazzMapping;

    /**
     * 每个请求对应的 items
     */
    protected String[] mItems;

    public AbstTMSAsynModel(IUmbraListener<Object> callback, METHOD method, String url) {
        super(callback, method, url, null);

        mClazzMapping = new ArrayList<Duo<String, Class>>();
    }


    public AbstTMSAsynModel(IUmbraListener<Object> callback, String url) {
        this(callback, METHOD.POST, url);
    }

    /**
     * 填充请求参数
     */
    public AbstTMSAsynModel setParameter(TMSRequest... requests) {

        // A null or empty call leaves the body and mItems untouched and still returns this for
        // chaining.
        if (requests != null && requests.length > 0) {

            mItems = new String[requests.length];

            FormEncodingBuilder builder = new FormEncodingBuilder();

            for (int idx = 0; idx < requests.length; idx++) {

                TMSRequest request = requests[idx];

                TMSApi ann = request.getClass().getAnnotation(TMSApi.class);

                if (ann == null) throw new NullPointerException("request must has TMSApi annotation");

                // The key is both the form field name and the response body key, e.g.
                // simpleGroupService.leaveGroup.
                String key = ann.api() + "." + ann.method();

                mItems[idx] = ann.items();

                Class<?> clazz = ann.clazz();
                mClazzMapping.add(new Duo<String, Class>(key, clazz));

                String val = JSONPack.pack(request);

                // When packing yields null, the field is still sent, holding an empty JSON object.
                if (val == null) val = "{}";

                builder.add(key, val);
            }

            setBody(builder.build());
        }

        return this;
    }


    @Override
    protected Object onFilter(int what, String response) throws Throwable {

        JSONObject val = new JSONObject(response);

        // optInt gives 0 when status is absent, so such replies also throw.
        int status = val.optInt("status");

        if (status != 200) {
            throw new AsynEventException(status, val.optString("message"));
        }

        Object[] outs = onAfterExecute(what, encode(val));

        // A single request yields its value unwrapped; several requests yield the whole array.
        return outs.length == 1 ? outs[0] : outs;
    }

    protected Object[] encode(JSONObject val) throws JSONException {

        JSONObject body = val.getJSONObject("body");

        Iterator<Duo<String, Class>> keys = mClazzMapping.iterator();

        Object[] outs = new Object[mClazzMapping.size()];

        Object endVal = null;

        for (int idx = 0; keys.hasNext(); idx++) {

            Duo<String, Class> duo = keys.next();

            String key = duo.m1;
            Class<?> clazz = duo.m2;

            if (ValidateUtil.validateEmpty(mItems[idx])) {

                endVal = body.get(key);

                // A value whose text is blank is skipped, leaving outs[idx] null.
                if (endVal == null || ValidateUtil.validateEmpty(endVal.toString())) continue;

                if (endVal instanceof JSONObject) {

                    // Only classes that are not base types are unpacked; otherwise the raw
                    // JSONObject is kept.
                    if (clazz != null && !FieldUtil.isJavaBaseType(clazz)) {
                        endVal = JSONPack.unpack((JSONObject) endVal, clazz);
                    }

                    outs[idx] = endVal;
                }else {
                    outs[idx] = endVal;
                }
            } else {

                // api.list means the key maps straight to an array; any other marker names an
                // array inside the object under the key.
                if (KEY_DEFAULT_LIST.equals(mItems[idx])) {
                    JSONArray optJSONArray = body.optJSONArray(key);
                    outs[idx] = clazz != null ? JSONPack.unpack(optJSONArray, clazz) : null;
                } else {
                    JSONArray optJSONArray = body.optJSONObject(key).optJSONArray(mItems[idx]);
                    outs[idx] = clazz != null ? JSONPack.unpack(optJSONArray, clazz) : null;
                }
            }
        }

        return outs;
    }


    /**
     * By default the decoded array is passed through unchanged; subclasses override this to
     * post-process it.
     */
    protected Object[] onAfterExecute(int what, Object... bodys) throws Throwable {

        return bodys;
    }

}
