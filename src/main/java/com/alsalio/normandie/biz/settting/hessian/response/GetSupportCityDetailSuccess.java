/*
 * Handles a completed HTTP response that carries a city's delivery pricing configuration, and
 * saves it before reporting back. On state 0 it builds one configuration row from the data's
 * discount rate, the constructor's city code and today's date, and stores it with insertOrReplace.
 * It then stores one stub row for each basicPriceList entry, linked to the returned row id.
 * Success is posted to the activity's UI thread. Failures call onFailed directly, on whichever
 * thread delivered the response.
 */
package com.alsalio.normandie.biz.settting.hessian.response;

import android.app.Activity;

import com.alsalio.android.http.base.BaseHttpRequest;
import com.alsalio.android.user.util.DateUtil;
import com.alsalio.normandie.biz.DBLayer;
import com.alsalio.normandie.database.DeliveryConfigureEntity;
import com.alsalio.normandie.database.DeliveryConfigureStubEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class GetSupportCityDetailSuccess implements BaseHttpRequest.OnCompletedListener {

    private String cityCode;
    private Activity activity;

    public GetSupportCityDetailSuccess(Activity activity, String cityCode) {
        this.activity = activity;
        this.cityCode = cityCode;
    }

    @Override
    public void onCompleted(JSONObject json) {
        int state = json.optInt("state");
        if (state == 0) {
            JSONObject data = json.optJSONObject("data");
            // A success state with no data object is reported as a failure, and nothing is written
            // to the database.
            if (data == null) {
                onFailed("服务器异常");
                return;
            }
            final DeliveryConfigureEntity config = new DeliveryConfigureEntity();
            int discountRate = data.optInt("discountRate");
            config.setDiscountRate(discountRate);
            config.setCitycode(cityCode);
            // The date comes from the device clock in yyyy-MM-dd form, so every fetch on the same
            // day stores the same date string.
            String dateTime = DateUtil.toTime(System.currentTimeMillis(), "yyyy-MM-dd");
            config.setDate(dateTime);
            // The row id returned here is the link written into every stub below.
            long ConfigId = DBLayer.getInstance().getDaoSession().getDeliveryConfigureEntityDao().insertOrReplace(config);
            JSONArray beanList = data.optJSONArray("basicPriceList");
            if (beanList != null) {
                List<DeliveryConfigureStubEntity> stubList = new ArrayList<DeliveryConfigureStubEntity>();
                int len = beanList.length();
                for (int i = 0; i < len; i++) {
                    JSONObject subStub = beanList.optJSONObject(i);
                    DeliveryConfigureStubEntity stub = new DeliveryConfigureStubEntity();
                    // Missing numeric fields become 0 through optInt.
                    int carMode = subStub.optInt("carMode");
                    int startPrice = subStub.optInt("startPrice");
                    int transportType = subStub.optInt("transportType");

                    stub.setCarMode(carMode);
                    stub.setStartPrice(startPrice);
                    stub.setTransportType(transportType);
                    int sizeType = subStub.optInt("sizeType");
                    stub.setSizeType(sizeType);
                    // Each stub points back to its configuration through ConfigId, so reading the
                    // stubs later depends on that id.
                    stub.setDeliveryConfigureStubEntityId(ConfigId);

                    DBLayer.getInstance().getDaoSession().getDeliveryConfigureStubEntityDao().insertOrReplace(stub);
                }


            }
            // If the activity is null or finishing, onSuccess is never called, even though the
            // rows are already saved.
            if (activity != null && !activity.isFinishing()) activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onSuccess(config);
                }
            });
        } else {
            // Any nonzero state is treated as a failure and passes on the server's msg text.
            String msg = json.optString("msg");
            onFailed(msg);
        }

    }


    public abstract void onSuccess(DeliveryConfigureEntity veo);

    public abstract void onFailed(String msg);
}
