/*
 * Sends a settings update to the "user" service. From the reply it stores at most one setting into
 * SharedPreferenceUtil, under the same keys that UserSettingGetImpl uses. setParameter must supply
 * the setting text before the request runs, and the raw reply is returned unchanged.
 */
package com.alsalio.normandie.network.impl.wapi.setting;

import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.normandie.network.okhttp.EWApiAsynModelmpl;
import com.alsalio.normandie.network.okhttp.OKHttpAsynModel;
import com.alsalio.normandie.network.okhttp.wapi.WApiParamUtils;
import com.umbra.common.bridge.listener.IUmbraListener;
import com.umbra.common.util.Duo;

import org.json.JSONObject;

/**
 *
 * 设置司机最大距离，车型，管辖区
 *
 */
public class UserSettingUpdateImpl extends EWApiAsynModelmpl<String> {

    private static final String PATH = "/v1/user/update_user_setting";

    public UserSettingUpdateImpl(IUmbraListener<?> listener) {
        super(listener, OKHttpAsynModel.METHOD.POST, HessianUrlManager.getInstance().get("user") + PATH, String.class);
    }

    @Override
    protected String onAfterExecute(final int what, final Duo<Integer, String> bodys) throws Throwable {
        String body = bodys.m2;
        JSONObject object = new JSONObject(body);
        // Only the first key found, checked in the order maxKm, transportType, district, is
        // stored. A reply carrying several of them updates only drms, and a reply with none of
        // them stores nothing.
        if (object.has("maxKm")) {
            String distance = object.optString("maxKm");
            SharedPreferenceUtil.setValue("drms", distance);
        } else if (object.has("transportType")) {
            String status = object.optString("transportType");
            // A non-numeric transportType throws NumberFormatException, so nothing is stored and
            // the reply is not returned.
            int statusInt = Integer.valueOf(status);
            SharedPreferenceUtil.setValue("drtpt", "" + statusInt);

        } else if (object.has("district")) {
            String district = object.optString("district");
            SharedPreferenceUtil.setValue("ddlides", district);

        }
        return bodys.m2;
    }

    public UserSettingUpdateImpl setParameter(String settings) {
        // The settings argument is placed unchanged under the key setting; any encoding is left to
        // params2PostBody.
        String[] args={"setting=" + settings};
        setBody(WApiParamUtils.params2PostBody(args));
        return this;
    }

}
