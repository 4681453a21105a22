/*
 * Fetches the pass list for a city from the "user" service with a GET and unpacks the JSON array
 * reply into PassPortEntity objects. setCityCode puts the city into the query before the request
 * runs.
 */
package com.alsalio.normandie.network.impl.wapi.setting;

import com.alsalio.normandie.entity.setting.PassPortEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.normandie.network.okhttp.ListWApiAsynModelmpl;
import com.alsalio.normandie.network.okhttp.OKHttpAsynModel;
import com.umbra.common.bridge.listener.IUmbraListener;
import com.umbra.common.util.Duo;
import com.umbra.common.util.JSONPack;
import com.umbra.common.util.ValidateUtil;

import java.util.List;

import org.json.JSONArray;

public class PassListImpl extends ListWApiAsynModelmpl<PassPortEntity> {

    private static final String PATH_PASSLIST = "/v1/user/get_pass_list/";

    public PassListImpl(IUmbraListener<Object> listener) {
        super(listener, OKHttpAsynModel.METHOD.GET, HessianUrlManager.getInstance().get("user") + PATH_PASSLIST, PassPortEntity.class);
    }

    public PassListImpl setCityCode(final String cityCode) {
        // The cityCode argument is sent under the lower-case key cityid.
        String[] args={"cityid=" + cityCode};
        setGetUrl(args);
        return this;
    }

    @Override
    protected List<PassPortEntity> onAfterExecute(final int what, final Duo<Integer, String> bodys) throws Throwable {
        String body = bodys.m2;
        List<PassPortEntity> passPortEntities = null;
        // An empty body returns null without parsing; a non-empty body that is not a JSON array
        // throws JSONException.
        if (!ValidateUtil.validateEmpty(body)) {
            passPortEntities = JSONPack.unpack(new JSONArray(body), PassPortEntity.class);
        }
        return passPortEntities;
    }

}
