/*
 * Requests a driver's current position for an order from the "freight" service and reduces the
 * JSON reply to a KDLocationEntity that holds only latitude and longitude. setOrderid must build
 * the POST body first, and onAfterExecute reads the two coordinates from the top-level object.
 */
package com.alsalio.normandie.network.impl.wapi.map;

import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.normandie.network.okhttp.EWApiAsynModelmpl;
import com.alsalio.normandie.network.okhttp.OKHttpAsynModel;
import com.alsalio.normandie.network.okhttp.wapi.WApiParamUtils;
import com.umbra.common.bridge.listener.IUmbraListener;
import com.umbra.common.util.Duo;
import com.umbra.common.util.ValidateUtil;

import org.json.JSONObject;

/**
 * 获取司机当前位置
 */
public class DriverLocationImpl extends EWApiAsynModelmpl<KDLocationEntity> {
    static final String PATH = "/v1/user/get_order_driver_cur_path";

    public DriverLocationImpl(IUmbraListener<?> listener) {
        super(listener, OKHttpAsynModel.METHOD.POST, HessianUrlManager.getInstance().get("freight") + PATH, KDLocationEntity.class);
    }

    @Override
    protected KDLocationEntity onAfterExecute(final int what, final Duo<Integer, String> bodys) throws Throwable {
        String body = bodys.m2;
        KDLocationEntity kdLocationEntity = null;
        if (!ValidateUtil.validateEmpty(body)) {
            // This parses bodys.m2 directly, which is the same string as body; malformed JSON
            // throws JSONException out of onAfterExecute.
            JSONObject data = new JSONObject(bodys.m2);
            if (data != null) {
                // optDouble returns NaN for a missing or non-numeric key, so a reply with no
                // coordinates still yields an entity, with NaN in lat and lng.
                double lng = data.optDouble("longitude");
                double lat = data.optDouble("latitude");
                kdLocationEntity = new KDLocationEntity();
                kdLocationEntity.lat = lat;
                kdLocationEntity.lng = lng;
            }
        }
        return kdLocationEntity;
    }

    public DriverLocationImpl setOrderid(String orderid) {
        String[] args = {"orderId=" + orderid};
        setBody(WApiParamUtils.params2PostBody(args));
        return this;
    }

}
