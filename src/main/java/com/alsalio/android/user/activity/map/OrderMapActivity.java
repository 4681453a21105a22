/*
 * Shows an order's addresses on a map. init collects the AddressEntity extras stored under
 * integer-named keys, in numeric key order. initView hands the ordered list and this activity to
 * the map module for a distance calculation, or closes the activity when fewer than two addresses
 * were found.
 */
package com.alsalio.android.user.activity.map;

import android.os.Bundle;

import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.entity.AddressEntity;
import com.umbra.common.util.ValidateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 订单地图
 *
 * @ClassName: OrderMapActivity
 * @Description: 订单地图
 */
public class OrderMapActivity extends BaiduMapActivity {

    private List<AddressEntity> addressEntities = new ArrayList<AddressEntity>();


    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        List<String> keys = new ArrayList<String>();
        for (String key : bundle.keySet()) {
            if (ValidateUtil.validateInteger(key)) {
                keys.add(key);
            }
        }

        // Keys are compared as numbers, so "1", "2", "10" keep that order instead of the string
        // order "1", "10", "2".
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String ls, String rs) {

                int l = Integer.valueOf(ls);
                int r = Integer.valueOf(rs);

                return l - r;
            }
        });
        for (String key : keys) {
            Object value = bundle.get(key);
            // Values of other types stored under numeric keys are skipped.
            if (value instanceof AddressEntity) {
                addressEntities.add((AddressEntity) value);
            }
        }
    }

    @Override
    protected void initView() {
        setTitle("地图");
        if (addressEntities == null || addressEntities.size() < 2) {
            showTips("地址信息不能少于两个");
            finish();
            return;
        }
        BizLayer.getInstance().getMapModule().calculateDistaceByAddress(addressEntities, this);
    }

}
