package com.alsalio.android.user.util;

import android.text.TextUtils;

import com.alsalio.android.database.model.OrderModel;
import com.alsalio.android.user.entity.AddressEntity;
import com.alsalio.android.user.entity.DriverEntity;
import com.alsalio.android.user.entity.OrderEntity;
import com.umbra.common.util.JSONPack;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

/**
 * 本地订单表的记录转换为界面使用的OrderEntity
 */
public class OrderConverter {

    private static final String TAG = OrderConverter.class.getSimpleName();

    /**
     * A missing order (null) gives null. The address list and the driver are stored as JSON text;
     * text that does not parse leaves the entity's empty list or null driver.
     */
    public static OrderEntity convert(OrderModel model) {
        if (model == null) {
            return null;
        }
        OrderEntity entity = new OrderEntity();
        entity.setOrderid(model.getOrderId());
        entity.setState(model.getState());
        entity.setMode(model.getMode());
        entity.setCarMode(model.getCarMode());
        entity.setDeliveryTimeType(model.getDeliveryTimeType());
        entity.setPrice(model.getPrice());
        entity.setPayType(model.getPayType());
        entity.setReceiveTime(model.getReceiveTime());
        if (!TextUtils.isEmpty(model.getAddressEntitys())) {
            try {
                List<AddressEntity> addresses = JSONPack.unpack(new JSONArray(model.getAddressEntitys()), AddressEntity.class);
                if (addresses != null) {
                    entity.setAddressEntitys(addresses);
                }
            } catch (JSONException e) {
                LogManager.getInstance().printError(TAG, e.getMessage());
            }
        }
        if (!TextUtils.isEmpty(model.getDriver())) {
            entity.setDriver(JSONPack.unpack(model.getDriver(), DriverEntity.class));
        }
        return entity;
    }

}
