/*
 * Turns a page of CouponUserDTO records into CouponEntity objects and hands them, with the total
 * count, to the abstract onSuccess. Each record's useLimit string is parsed as JSON. Its area
 * codes are resolved to cities through the settings module, and its order type, trans type, price
 * limit and usage hours are copied only when their keys are present. A malformed useLimit throws
 * JSONException out of onGetSuccess, so onSuccess is not reached for that page.
 */
package com.alsalio.normandie.biz.pay.hessian_success;

import com.alsalio.android.user.entity.CouponEntity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.database.CityEntity;
import com.alsalio.normandie.network.hessian.BaseHessianResult;
import com.alsalio.service.activity.coupon.dto.CouponUserDTO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CouponGetSuccess extends BaseHessianResult {

    /**
     * An empty list still reaches onSuccess, as an empty list with allCount passed through
     * unchanged.
     */
    public void onGetSuccess(List<CouponUserDTO> couponUserDOList, int allCount ) throws JSONException {
        int length = couponUserDOList.size();

        List<CouponEntity> couponEntities = new ArrayList<CouponEntity>();
        for (int i = 0; i < length; i++) {
            CouponUserDTO couponUserDO = couponUserDOList.get(i);
            CouponEntity couponEntity = new CouponEntity();
            couponEntity.setActivityName(couponUserDO.getActivityName());
            // Converts the creation time from milliseconds to whole seconds before narrowing to
            // int, so for example 1500 ms becomes 1.
            couponEntity.setCreated((int) (couponUserDO.getGmtCreate().getTime() / 1000));
            // Start and end times are copied unconverted here.
            couponEntity.setEndTime(couponUserDO.getEndTime());
            couponEntity.setStartTime(couponUserDO.getStartTime());
            couponEntity.setPrice(couponUserDO.getPrice());
            // The id goes through its string form, so it must print as a plain decimal number or
            // parseLong throws NumberFormatException.
            couponEntity.setCouponId(Long.parseLong(couponUserDO.getId().toString()));
            JSONObject jsonObject = new JSONObject(couponUserDO.getUseLimit());
            if (jsonObject != null) {
                if (jsonObject.has("area")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("area");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        // Each area entry is read as an int (0 when not numeric) and looked up by
                        // its decimal string, so 123 is looked up as "123". Codes with no matching
                        // city are dropped without failing.
                        int cityCode = jsonArray.optInt(j);
                        CityEntity cityEntity = BizLayer.getInstance().getSettingModule()
                                .getCityEntityByCityCode(cityCode + "");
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
                    // This limit price comes from useLimit and is kept apart from the coupon's own
                    // price.
                    couponEntity.setLimitPrice(jsonObject.optInt("price"));
                }
                if (jsonObject.has("useStartHour")) {
                    couponEntity.setUseStartHour(jsonObject.optInt("useStartHour"));
                }
                if (jsonObject.has("useEndHour")) {
                    couponEntity.setUseEndHour(jsonObject.optInt("useEndHour"));
                }
            }
            couponEntities.add(couponEntity);
        }
        onSuccess(couponEntities, allCount);
    }

    public abstract void onSuccess(List<CouponEntity> couponEntities, int allCount);
}
