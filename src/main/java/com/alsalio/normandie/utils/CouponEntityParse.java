/*
 * Turns a received coupon into a CouponEntity; the coupon comes either as an untyped object or as
 * a dedicated-line response DTO. Both methods copy the name, times, price and id, then parse the
 * rule field as a JSON object and copy its optional area, orderType, transType, price,
 * useStartHour and useEndHour entries. Area codes are resolved to cities through the settings
 * module of BizLayer. Any exception during the mapping makes the method return null instead of a
 * partly filled entity.
 */
package com.alsalio.normandie.utils;

import com.alsalio.android.user.entity.CouponEntity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.database.CityEntity;
import com.alsalio.odin.bridge.activity.dto.entity.ReceivedCouponEntity;
import com.alsalio.odin.bridge.activity.dto.response.ReceivedCouponWithDedicatedResponseDTO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 优惠券内容field解析类.
 */
public class CouponEntityParse {

    /**
     * obj must be a ReceivedCouponEntity, the id must be a decimal long and the rule must be valid
     * JSON object text. A failed cast, number parse or JSON parse ends in the catch and returns
     * null.
     */
    public static CouponEntity parseToCouponEntity(Object obj) {
        try {
            ReceivedCouponEntity source = (ReceivedCouponEntity) obj;
            CouponEntity entity = new CouponEntity();
            entity.setActivityName(source.getName());
            entity.setStartTime(source.getStartTime());
            entity.setEndTime(source.getCloseTime());
            entity.setPrice((long) source.getPrice());
            entity.setCouponId(Long.parseLong(source.getId()));
            JSONObject data = new JSONObject(source.getRule());
            if (data != null) {
                // Each area code is looked up as a string city code, and codes with no matching
                // city are skipped, so the city list may be shorter than the array. If area is
                // present but is not an array, optJSONArray gives null, the loop throws and the
                // whole result is null.
                if (data.has("area")) {
                    JSONArray areaArray = data.optJSONArray("area");
                    for (int i = 0; i < areaArray.length(); i++) {
                        int codeTemp = areaArray.optInt(i);
                        CityEntity cityEntity = BizLayer.getInstance().getSettingModule().
                                getCityEntityByCityCode(codeTemp + "");
                        if (cityEntity != null) {
                            entity.getCityEntityList().add(cityEntity);
                        }
                    }
                }
                if (data.has("orderType")) {
                    entity.setOrderType(data.optString("orderType"));
                }
                if (data.has("transType")) {
                    entity.setTransType(data.optString("transType"));
                }
                if (data.has("price")) {
                    // In the rule, price is the limit price, kept apart from the coupon's own
                    // price that was set from the source.
                    entity.setLimitPrice(data.optInt("price"));
                }
                if (data.has("useStartHour")) {
                    entity.setUseStartHour(data.optInt("useStartHour"));
                }
                if (data.has("useEndHour")) {
                    entity.setUseEndHour(data.optInt("useEndHour"));
                }
            }
            return entity;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Same mapping as parseToCouponEntity but typed, so no cast is involved. Keep the two methods
     * in step when the rule fields change.
     */
    public static CouponEntity parseDTOToCouponEntity(ReceivedCouponWithDedicatedResponseDTO obj) {
        try {
            ReceivedCouponWithDedicatedResponseDTO source = obj;
            CouponEntity entity = new CouponEntity();
            entity.setActivityName(source.getName());
            entity.setStartTime(source.getStartTime());
            entity.setEndTime(source.getCloseTime());
            entity.setPrice((long) source.getPrice());
            entity.setCouponId(Long.parseLong(source.getId()));
            // A missing or malformed rule throws here, and the method returns null.
            JSONObject data = new JSONObject(source.getRule());
            if (data != null) {
                if (data.has("area")) {
                    JSONArray areaArray = data.optJSONArray("area");
                    for (int i = 0; i < areaArray.length(); i++) {
                        int codeTemp = areaArray.optInt(i);
                        CityEntity cityEntity = BizLayer.getInstance().getSettingModule().
                                getCityEntityByCityCode(codeTemp + "");
                        if (cityEntity != null) {
                            entity.getCityEntityList().add(cityEntity);
                        }
                    }
                }
                if (data.has("orderType")) {
                    entity.setOrderType(data.optString("orderType"));
                }
                if (data.has("transType")) {
                    entity.setTransType(data.optString("transType"));
                }
                if (data.has("price")) {
                    entity.setLimitPrice(data.optInt("price"));
                }
                if (data.has("useStartHour")) {
                    entity.setUseStartHour(data.optInt("useStartHour"));
                }
                if (data.has("useEndHour")) {
                    entity.setUseEndHour(data.optInt("useEndHour"));
                }
            }
            return entity;
        } catch (Exception e) {
            return null;
        }
    }

}
