/*
 * Shows a same-city freight order on the map: start and stop markers, then a route, the driver's
 * position or the driver's track, depending on the order state. The order arrives as the
 * serializable "order" argument, and setupMapView reads it. States 0, 1 and 20 request a route
 * through the order's address points. State 2 requests the driver's location, and states 3 and 4
 * request the driver's path. onHandlerResult receives the location and path replies: it draws a
 * driver marker, or it stores the track in the inherited locationEntitie list and routes along it.
 * onDriveRouteSearched draws the resulting driving route as an overlay.
 */
package com.alsalio.driver.fragment;

import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.alsalio.android.user.activity.order.DetailMapFragment;
import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.android.user.entity.SameCityOrderDetail;
import com.alsalio.driver.R;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.utils.OrderHelper;
import com.umbra.common.bridge.pool.AsynEventException;

import java.util.ArrayList;
import java.util.List;
import com.alsalio.normandie.utils.Constant;

/**
 * 同城货运地图详情
 *
 */
public class SameCityMapFragement extends DetailMapFragment implements RouteSearch.OnRouteSearchListener{
    /**
     * Order detail read from the arguments; setupMapView returns early when it or its order is
     * null, and the later map steps dereference it without checking.
     */
    protected SameCityOrderDetail mOrderEnity;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments, mOrderEnity stays null and only the toast is shown, so setupMapView
        // later draws nothing.
        Bundle arguments = getArguments();
        if (arguments != null){
            mOrderEnity = (SameCityOrderDetail) arguments.getSerializable("order");
        } else toastShow("暂无数据");
    }

    /**
     * 同城货运地图数据
     */
    @Override
    protected void setupMapView() {
        super.setupMapView();
        // 清除覆盖物
        if (amap != null) amap.clear();
        // A missing order leaves the map empty after the clear; otherwise the address markers are
        // drawn first for every state, including states with no further request.
        if(mOrderEnity == null || mOrderEnity.order == null) return;
        else onlyDrawTwoPoint();
        // State picks the extra layer: 0, 1 and 20 route through the order's addresses, 2 shows
        // only the driver position, 3 and 4 show the driver track, and any other state keeps just
        // the markers.
        switch (mOrderEnity.order.getState()){
            case 0:
            case 1:
            case 20:
                if (mOrderEnity.order != null){
                    // Locations are collected in sorted order into the inherited locationEntitie
                    // list, skipping null entries and entries without a location, before the
                    // distance/route request is made with this fragment as listener.
                    List<AddressEntity> addressEntityList = OrderHelper.sortAddressEntitys(mOrderEnity.order.getAddressList());
                    if (addressEntityList != null && addressEntityList.size() > 0) {
                        int size = addressEntityList.size();
                        for (int i=0; i<size; i++) {
                            AddressEntity entity = addressEntityList.get(i);
                            if (entity == null) continue;
                            KDLocationEntity pos = entity.getLocation();
                            if (pos != null) locationEntitie.add(pos);
                        }
                        BizLayer.getInstance().getMapModule().calculateDistaceByLocEntry(locationEntitie, this);
                    }
                }
                break;
            case 2:
                // The reply arrives in onHandlerResult under WEBAPI_GET_DRIVER_LOCATION.
                onlyDriver();
                break;
            case 3:
            case 4:
                // The reply arrives in onHandlerResult under WEBAPI_GET_DRIVER_PATH, and that case
                // triggers drawPath.
                getPathPoint();
                break;
            default:
                break;
        }
    }

    /**
     * 绘制起点终点,并按这些点进行地图缩放
     */
    private void onlyDrawTwoPoint(){
        if(mOrderEnity.order == null) toastShow("暂无数据");
        else if(mOrderEnity.order != null){
            List<AddressEntity> addressEntityList = OrderHelper.sortAddressEntitys(mOrderEnity.order.getAddressList());
            if (addressEntityList != null && addressEntityList.size() > 0) {
                int size = addressEntityList.size();
                for (int i = 0; i < size; i++) {
                    AddressEntity entity = addressEntityList.get(i);
                    if (entity == null) continue;
                    KDLocationEntity pos = entity.getLocation();
                    if (pos != null) {
                        LatLng latLng_temp = new LatLng(pos.lat, pos.lng);
                        // 装货点
                        MarkerOptions mo;
                        // The icon depends on the index in the sorted list, not on the count of
                        // drawn markers: for addresses A, B, C, A gets the load icon and B and C
                        // the unload icon. If entry 0 is null or has no location, no load marker
                        // is drawn at all.
                        if (i == 0) {
                            mo = new MarkerOptions().anchor((float) 1, (float) 1).position(latLng_temp)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_load_icon))
                                    .draggable(false);
                            // 卸货点
                        } else {
                            mo = new MarkerOptions().anchor((float) 1, (float) 1).position(latLng_temp)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_unload_cion))
                                    .draggable(false);
                        }
                        if (amap != null) amap.addMarker(mo);
                    }
                }
                // A second pass gathers the same non-null points so setCenterList can fit the
                // camera to all of them.
                List<LatLng> latlngs = new ArrayList<LatLng>();
                for (int j = 0; j < size; j++) {
                    AddressEntity entity = addressEntityList.get(j);
                    if (entity == null) continue;
                    KDLocationEntity pos = entity.getLocation();
                    if (pos != null) {
                        LatLng latLng_temp = new LatLng(pos.lat, pos.lng);
                        latlngs.add(latLng_temp);
                    }
                }
                setCenterList(latlngs);
            }
        }
    }

    /**
     * 绘制司机坐标点
     */
    private void onlyDriver(){
        // WEBAPI_GET_DRIVER_LOCATION must match the case in onHandlerResult that draws the driver
        // marker.
        BizLayer.getInstance().getMapModule().getDriverLocation(mOrderEnity.order.getOrderid(), Constant.IBaseVListenerWhat.WEBAPI_GET_DRIVER_LOCATION, this);
    }

    /**
     * 获取司机坐标点
     */
    private void getPathPoint(){
        if (mOrderEnity.order != null){
            // WEBAPI_GET_DRIVER_PATH must match the track case in onHandlerResult.
            BizLayer.getInstance().getMapModule().getDriverPath(
                    100,
                    mOrderEnity.order.getOrderid(),
                    Constant.IBaseVListenerWhat.WEBAPI_GET_DRIVER_PATH,
                    this);
        }
    }

    /**
     * 根据司机点绘制轨迹
     */
    private void drawPath(){
        // Reuses the same request as states 0, 1 and 20, but locationEntitie now holds the driver
        // track stored by onHandlerResult.
        BizLayer.getInstance().getMapModule().calculateDistaceByLocEntry(locationEntitie, this);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // rCode 0 means success; only then is a path drawn.
        if (rCode == 0) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                // Only the first returned path is drawn; any alternatives are ignored.
                DrivePath drivePath = result.getPaths().get(0);
                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                        getActivity(), amap, drivePath,
                        result.getStartPos(),
                        result.getTargetPos()){
                    @Override
                    public BitmapDescriptor getEndBitmapDescriptor() {
                        // The end icon follows the order state: at state 4 or higher the end is
                        // the red point, and below that (state 3 here) it is the van icon.
                        return mOrderEnity.order.getState() >= 4 ?
                                BitmapDescriptorFactory.fromResource(R.drawable.red_middle_point) :
                                BitmapDescriptorFactory.fromResource(R.drawable.van_empty);
                    }

                    @Override
                    public BitmapDescriptor getStartBitmapDescriptor() {
                        return BitmapDescriptorFactory.fromResource(R.drawable.green_middle_point);
                    }
                };
                // removeFromMap before addToMap drops anything this overlay object already placed;
                // with node icons hidden, only the start and end icons mark the route.
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.setNodeIconVisibility(false);
                drivingRouteOverlay.addToMap();
            } else toastShow("对不起，没有搜索到相关数据！");
        } else if (rCode == 27) toastShow("对不起，搜索失败,请检查网络连接！！");
        else if (rCode == 32) toastShow("对不起，key验证无效");
        else toastShow("未知错误，请稍后重试!");
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onHandlerResult(int i, Object map) {
        super.onHandlerResult(i, map);
        switch (i){
            case Constant.IBaseVListenerWhat.WEBAPI_GET_DRIVER_LOCATION:   // 司机坐标点
                if (map == null) {toastShow("服务器返回值为空");break;}
                KDLocationEntity driverInfo = (KDLocationEntity) map;
                // A zero latitude or longitude is treated as a missing fix, so no marker is added.
                if(driverInfo.lat == 0 || driverInfo.lng == 0) {toastShow("服务器返回经纬度为0");break;}
                LatLng driverPos = new LatLng(
                        driverInfo.lat,
                        driverInfo.lng);
                MarkerOptions mo = new MarkerOptions().anchor((float)1, (float)1)
                        .position(driverPos)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.van_empty))
                        .draggable(false);
                if (amap != null) amap.addMarker(mo);
                break;
            case Constant.IBaseVListenerWhat.WEBAPI_GET_DRIVER_PATH: // 司机轨迹
                if (map == null) {toastShow("服务器返回值为空");break;}
                // Replaces the whole locationEntitie list with the server track, so drawPath
                // routes only through these points.
                locationEntitie = (List<KDLocationEntity>) map;
                if (locationEntitie.size() == 0) {toastShow("暂无司机轨迹");break;}
                drawPath();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int what, String errMessage, AsynEventException asynEventException) {
        super.onError(what, errMessage, asynEventException);
        // After the base handling, the error text is shown to the user as it came from the
        // request.
        toastShow(errMessage);
    }
}
