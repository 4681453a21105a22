/*
 * Fetches the path a driver has travelled for an order from the "freight" service and turns the
 * returned JSON array into a list of KDLocationEntity points, kept in array order.
 * setOrderidAndLimit builds the POST body from the order id and a point limit before the request
 * runs.
 */
package com.alsalio.normandie.network.impl.wapi.map;

import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.normandie.network.okhttp.ListWApiAsynModelmpl;
import com.alsalio.normandie.network.okhttp.OKHttpAsynModel;
import com.alsalio.normandie.network.okhttp.wapi.WApiParamUtils;
import com.umbra.common.bridge.listener.IUmbraListener;
import com.umbra.common.util.Duo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取司机行驶路径
 */
public class DriverPathImpl extends ListWApiAsynModelmpl<KDLocationEntity> {
    private static final String PATH = "/v1/user/get_order_driver_path";

    public DriverPathImpl(IUmbraListener<Object> listener) {
        super(listener, OKHttpAsynModel.METHOD.POST, HessianUrlManager.getInstance().get("freight") + PATH, KDLocationEntity.class);
    }

    @Override
    protected List<KDLocationEntity> onAfterExecute(final int what, final Duo<Integer, String> bodys) throws Throwable {
        final String body = bodys.m2;

        // The body is parsed as a JSON array with no emptiness check, so an empty or non-array
        // body throws JSONException instead of returning null.
        JSONArray data_array = new JSONArray(body);
        List<KDLocationEntity> kdLocationEntityList = null;
        // An array with zero elements leaves the list null rather than empty, so callers get null
        // when the path has no points.
        if (data_array != null && data_array.length() > 0) {
            kdLocationEntityList = new ArrayList<>();
            for (int i = 0; i < data_array.length(); i++) {
                JSONObject data = data_array.optJSONObject(i);
                double longitude = data.optDouble("longitude");//经度
                double latitude = data.optDouble("latitude");//纬度
                KDLocationEntity le = new KDLocationEntity();
                le.lat = latitude;
                le.lng = longitude;
                kdLocationEntityList.add(le);
            }
        }

        return kdLocationEntityList;
    }

    /**
     * @param limit 返回点的条数
     */
    public DriverPathImpl setOrderidAndLimit(String orderid, int limit) {
        // The limit is sent as its decimal text; for example, order "A1" with limit 50 gives the
        // pairs orderId=A1 and limit=50.
        String[] args = {"orderId=" + orderid, "limit=" + limit};
        setBody(WApiParamUtils.params2PostBody(args));
        return this;
    }
}
