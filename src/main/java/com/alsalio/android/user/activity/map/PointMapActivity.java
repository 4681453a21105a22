/*
 * Centres a map on one position passed in the "kdlatlng" extra, at zoom 14, without adding a
 * marker; startPointMapActivity builds that intent. onCreate sets up the MapView and its offline
 * cache directory, reads the extra, and shows a tip instead of moving the map when the extra is
 * absent. The lifecycle overrides forward each activity callback to the MapView.
 */
package com.alsalio.android.user.activity.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.LatLng;
import com.alsalio.android.user.R;
import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.utils.OffLineMapUtils;

/**
 * 点位置地图
 *
 * @ClassName: PointMapActivity
 * @Description: 在地图上查看单个点的位置
 */
public class PointMapActivity extends BaseActivity {


    private MapView mapView;
    private AMap aMap;

    private KDLocationEntity mKdLatLng;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_map);
        // Set before the map is obtained, so the SDK uses the app's SD cache directory for offline
        // data.
        MapsInitializer.sdcardDir = OffLineMapUtils.getSdCacheDir(this);
        mapView = (MapView) findViewById(R.id.bmapView);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        setTitle("查看地图");
        // The MapView receives onCreate before drawPoint moves its camera.
        mapView.onCreate(savedInstanceState);
        mKdLatLng = (KDLocationEntity) getIntent().getSerializableExtra("kdlatlng");
        if(mKdLatLng == null){
            showTips("暂无数据");
        }else{
            drawPoint();
        }
    }

    /**
     * 启动单点地图
     *
     * @param context
     * @param kdLatLng 要查看的位置
     */
    public static void startPointMapActivity(Context context, KDLocationEntity kdLatLng) {
        Intent intent = new Intent(context, PointMapActivity.class);
        // Stored as a Serializable extra under the same key that onCreate reads back with
        // getSerializableExtra.
        intent.putExtra("kdlatlng", kdLatLng);
        context.startActivity(intent);
    }

    /**
     * 将地图移动到该点
     */

    private void drawPoint() {
        // Called only when mKdLatLng is non-null; the camera animates to the point rather than
        // jumping there.
        CameraUpdate u = CameraUpdateFactory.newLatLngZoom(new LatLng(mKdLatLng.lat, mKdLatLng.lng), 14);
        aMap.animateCamera(u);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
