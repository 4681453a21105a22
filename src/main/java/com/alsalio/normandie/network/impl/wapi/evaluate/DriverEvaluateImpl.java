/*
 * Fetches a driver's evaluation by POSTing one form parameter to the get_driver_evaluate path
 * under the "user" entry of HessianUrlManager, then unpacks the JSON reply into a
 * DriverEvaluateEntity. setParameter builds the body before the request runs, and onAfterExecute
 * turns the returned string into the entity, or null.
 */
package com.alsalio.normandie.network.impl.wapi.evaluate;

import com.alsalio.android.user.entity.DriverEvaluateEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.normandie.network.okhttp.EWApiAsynModelmpl;
import com.alsalio.normandie.network.okhttp.OKHttpAsynModel;
import com.alsalio.normandie.network.okhttp.wapi.WApiParamUtils;
import com.umbra.common.bridge.listener.IUmbraListener;
import com.umbra.common.util.Duo;
import com.umbra.common.util.JSONPack;
import com.umbra.common.util.ValidateUtil;

import org.json.JSONObject;

/**
 *
 * 获取司机评价
 *
 */
public class DriverEvaluateImpl extends EWApiAsynModelmpl<DriverEvaluateEntity> {

    private static final String PATH = "/v1/user/get_driver_evaluate";

    public DriverEvaluateImpl(IUmbraListener<?> listener) {
        super(listener, OKHttpAsynModel.METHOD.POST, HessianUrlManager.getInstance().get("user") + PATH,
                DriverEvaluateEntity.class);
    }

    @Override
    protected DriverEvaluateEntity onAfterExecute(final int what, final Duo<Integer, String> bodys) throws Throwable {
        DriverEvaluateEntity result = null;
        String body = bodys.m2;
        // When validateEmpty flags the body, nothing is parsed and the method returns null instead
        // of throwing from the JSONObject constructor.
        if (!ValidateUtil.validateEmpty(body)) {
            result = JSONPack.unpack(new JSONObject(body), DriverEvaluateEntity.class);
        }
        return result;
    }

    public DriverEvaluateImpl setParameter(String driverPhoneNum) {
        // The value passed as driverPhoneNum is sent under the key driver_UserId; a null argument
        // is concatenated as the text "null".
        String[] args = {"driver_UserId=" + driverPhoneNum};
        setBody(WApiParamUtils.params2PostBody(args));
        return this;
    }
}
