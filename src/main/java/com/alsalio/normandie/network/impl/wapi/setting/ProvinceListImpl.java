/*
 * Fetches the list served at get_cities from the "gate" service with a plain GET, with no
 * parameters to set, and unpacks the JSON array reply into ProvinceEntity objects.
 */
package com.alsalio.normandie.network.impl.wapi.setting;

import com.alsalio.android.user.entity.ProvinceEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.normandie.network.okhttp.ListWApiAsynModelmpl;
import com.alsalio.normandie.network.okhttp.OKHttpAsynModel;
import com.umbra.common.bridge.listener.IUmbraListener;
import com.umbra.common.util.Duo;
import com.umbra.common.util.JSONPack;
import com.umbra.common.util.ValidateUtil;

import java.util.List;

import org.json.JSONArray;

public class ProvinceListImpl extends ListWApiAsynModelmpl<ProvinceEntity> {
    private static final String PATH_PROVINCELIST = "/v1/user/get_cities";

    public ProvinceListImpl(IUmbraListener<Object> listener) {
        super(listener, OKHttpAsynModel.METHOD.GET, HessianUrlManager.getInstance().get("gate") + PATH_PROVINCELIST, ProvinceEntity.class);
    }

    @Override
    protected List<ProvinceEntity> onAfterExecute(int what, Duo<Integer, String> bodys) throws Throwable {
        String body = bodys.m2;
        // An empty body gives null. Otherwise the body must be a JSON array, or the JSONArray
        // constructor throws JSONException before any unpacking.
        List<ProvinceEntity> provinceEntities = !ValidateUtil.validateEmpty(body) ? JSONPack.unpack(new JSONArray(body), ProvinceEntity.class) : null;
        return provinceEntities;
    }
}
