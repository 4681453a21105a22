/*
 * Converts a single CouponUserDTO into a CouponEntity and passes it to onSuccess, with
 * onNoSuitCoupon as the separate callback for the no-coupon outcome. The useLimit JSON is applied
 * field by field: area codes become cities through the settings module, and the optional order
 * type, trans type, price limit and usage hours are copied only when present.
 */
package com.alsalio.normandie.biz.pay.hessian_success;

import com.alsalio.android.user.entity.CouponEntity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.database.CityEntity;
import com.alsalio.normandie.network.hessian.BaseHessianResult;
import com.alsalio.service.activity.coupon.dto.CouponUserDTO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CouponSuitGetSuccess extends BaseHessianResult {

    public void onGetSuccess(CouponUserDTO couponUserDO) throws JSONException {
        CouponEntity couponEntity = new CouponEntity();
        couponEntity.setActivityName(couponUserDO.getActivityName());
        couponEntity.setCreated((int) (couponUserDO.getGmtCreate().getTime() / 1000));
        // Start and end times are divided by 1000 before narrowing to int, so the DTO values are
        // treated as milliseconds; for example, 90000 becomes 90.
        couponEntity.setEndTime((int) (couponUserDO.getEndTime() / 1000));
        couponEntity.setStartTime((int) (couponUserDO.getStartTime() / 1000));
        couponEntity.setPrice(couponUserDO.getPrice());
        couponEntity.setCouponId(Long.parseLong(couponUserDO.getId().toString()));
        // Malformed useLimit JSON throws JSONException out of onGetSuccess, so onSuccess is not
        // called.
        JSONObject jsonObject = new JSONObject(couponUserDO.getUseLimit());
        if (jsonObject != null) {
            if (jsonObject.has("area")) {
                JSONArray jsonArray = jsonObject.optJSONArray("area");
                for (int j = 0; j < jsonArray.length(); j++) {
                    int cityCode = jsonArray.optInt(j);
                    CityEntity cityEntity = BizLayer.getInstance().getSettingModule()
                            .getCityEntityByCityCode(cityCode + "");
                    // Area codes with no known city are skipped and leave the city list shorter.
                    if (cityEntity != null) {
                        couponEntity.getCityEntityList().add(cityEntity);
                    }
                }
            }

            if (jsonObject.has("orderType")) {
                couponEntity.setOrderType(jsonObject.optString("orderType"));
            }

            if (jsonObject.has("transType")) {
                couponEntity.setTransType(jsonObject.optString("transType"));
            }

            if (jsonObject.has("price")) {
                couponEntity.setLimitPrice(jsonObject.optInt("price"));
            }

            if (jsonObject.has("useStartHour")) {
                couponEntity.setUseStartHour(jsonObject.optInt("useStartHour"));
            }

            if (jsonObject.has("useEndHour")) {
                couponEntity.setUseEndHour(jsonObject.optInt("useEndHour"));
            }
        }
        onSuccess(couponEntity);
    }

    public abstract void onSuccess(CouponEntity couponEntity);

    public abstract void onNoSuitCoupon();
}
