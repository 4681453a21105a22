/*
 * Fetches the user's saved settings from the "user" service, copies up to three of them into
 * SharedPreferenceUtil under the keys drms, drtpt and ddlides, and returns the raw reply string
 * unchanged. The reply's setting field is itself a JSON string, which is parsed a second time.
 */
package com.alsalio.normandie.network.impl.wapi.setting;

import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.normandie.network.okhttp.EWApiAsynModelmpl;
import com.alsalio.normandie.network.okhttp.OKHttpAsynModel;
import com.umbra.common.bridge.listener.IUmbraListener;
import com.umbra.common.util.Duo;

import org.json.JSONObject;

/**
 *
 * 获取司机最大距离，车型，管辖区
 *
 */
public class UserSettingGetImpl extends EWApiAsynModelmpl<String> {

    private static final String PATH = "/v1/user/get_user_setting";

    public UserSettingGetImpl(IUmbraListener<?> listener) {
        super(listener, OKHttpAsynModel.METHOD.POST, HessianUrlManager.getInstance().get("user") + PATH, String.class);
    }

    @Override
    protected String onAfterExecute(final int what, final Duo<Integer, String> bodys) throws Throwable {
        String body = bodys.m2;
        JSONObject resultObject = new JSONObject(body);

        String setting = resultObject.optString("setting");

        // optString yields "" for a missing key and the text "null" for a JSON null, so both
        // cases, like an empty string, return without storing anything.
        if (setting == null || setting.equals("") || setting.equals("null")) {
            return bodys.m2;
        }

        JSONObject object = new JSONObject(setting);
        String distance = object.optString("maxKm");

        // When maxKm is absent, the string 10 is stored instead, so drms is written whenever a
        // setting object exists.
        if (!distance.equals("")) {
            SharedPreferenceUtil.setValue("drms", distance);
        } else {
            SharedPreferenceUtil.setValue("drms", "10");
        }

        String status = object.optString("transportType");

        if (!status.equals("")) {
            // The value is round-tripped through Integer, so "03" is stored as "3". Non-numeric
            // text throws NumberFormatException, and the district step never runs.
            int statusInt = Integer.valueOf(status);
            SharedPreferenceUtil.setValue("drtpt", "" + statusInt);
        }


        String district = object.optString("district");

        if (!district.equals("")) {
            SharedPreferenceUtil.setValue("ddlides", district);
        }

        return bodys.m2;
    }
}
