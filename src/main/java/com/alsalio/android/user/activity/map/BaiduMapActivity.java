package com.alsalio.android.user.activity.map;

import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.alsalio.normandie.activity.base.BaseActivity;

/**
 * 全屏地图页面：子类在init中读取参数，在initView中设置标题并在aMap上绘制；
 * 路线搜索结果回调默认不处理，由子类重写
 */
public abstract class BaiduMapActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {

    protected MapView mapView;

    protected AMap aMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        mapView = new MapView(this);
        setContentView(mapView);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        initView();
    }

    /**
     * 读取页面参数，在创建地图之前调用
     */
    protected abstract void init();

    /**
     * 设置界面，地图创建之后调用
     */
    protected abstract void initView();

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

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
    }

}
