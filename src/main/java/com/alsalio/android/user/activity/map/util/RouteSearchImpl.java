/*
 * Requests an AMap driving route between a start point and an end point, with optional waypoints,
 * and relays the outcome to the caller's listener. The constructor creates one RouteSearch and
 * registers this object as its listener, and start() issues the asynchronous drive query on it.
 * All three route callbacks (bus, drive and walk) are forwarded unchanged, but only when the
 * listener from getUmbraListener() implements OnRouteSearchListener; otherwise the result is
 * dropped.
 */
package com.alsalio.android.user.activity.map.util;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.alsalio.normandie.AbsApplication;
import com.umbra.common.bridge.helper.UmbraAsynStub;
import com.umbra.common.bridge.listener.IUmbraListener;

import java.util.List;

/**
 * Function	: 驾车路线规划
 */
public class RouteSearchImpl extends UmbraAsynStub implements RouteSearch.OnRouteSearchListener {

    private RouteSearch routeSearch;

    public RouteSearchImpl(IUmbraListener target) {
        super(target);
        init();
    }

    private void init() {
        routeSearch = new RouteSearch(AbsApplication.app);
        routeSearch.setRouteSearchListener(this);
    }

    public void start(RouteSearch.FromAndTo fromAndTo, List<LatLonPoint> pointList) {
        try {
            // Passes pointList as the waypoints, no avoid areas and an empty avoid-road value; the
            // drive mode is the fixed value 2.
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 2, pointList, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private RouteSearch.OnRouteSearchListener getRouterSearchListener() {
        IUmbraListener listener = getUmbraListener();
        if (listener == null || !(listener instanceof RouteSearch.OnRouteSearchListener)) {
            return null;
        }
        return (RouteSearch.OnRouteSearchListener) listener;
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
        RouteSearch.OnRouteSearchListener listener = getRouterSearchListener();
        if (listener != null) {
            listener.onBusRouteSearched(busRouteResult, i);
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
        RouteSearch.OnRouteSearchListener listener = getRouterSearchListener();
        if (listener != null) {
            listener.onDriveRouteSearched(driveRouteResult, i);
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
        RouteSearch.OnRouteSearchListener listener = getRouterSearchListener();
        if (listener != null) {
            listener.onWalkRouteSearched(walkRouteResult, i);
        }
    }
}
