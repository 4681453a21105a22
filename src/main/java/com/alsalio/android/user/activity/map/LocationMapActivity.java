/*
 * Shows one location on the map. init reads a KDLocationEntity from the "location" extra, and
 * initView, which relies on that field, adds a fixed, non-draggable marker at its latitude and
 * longitude through the inherited aMap.
 */
package com.alsalio.android.user.activity.map;

import android.os.Bundle;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.alsalio.android.user.entity.KDLocationEntity;

/**
 * 在地图上标出传入的位置
 *
 * @ClassName: LocationMapActivity
 * @Description: 在地图上标出传入的位置
 */
public class LocationMapActivity extends BaiduMapActivity {

    private KDLocationEntity locationEntity;
    private MarkerOptions markerOption;



    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("location")) {
            // Left null when the extra is missing, in which case initView adds no marker.
            locationEntity = (KDLocationEntity) bundle.get("location");
        }
    }

    @Override
    protected void initView() {
        setTitle("当前位置");
        // 设置点
        if (locationEntity != null) {
            LatLng ll = new LatLng(locationEntity.lat, locationEntity.lng);

            markerOption = new MarkerOptions();
            markerOption.position(ll);
            markerOption.draggable(false);
            aMap.addMarker(markerOption);
        }
    }



}
