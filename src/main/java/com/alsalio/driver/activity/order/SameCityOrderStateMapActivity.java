/*
 * Shows a same-city order as two tabs, a state tab and a map tab. Both tabs receive the order from
 * the intent's "order" extra through one shared Bundle. getData stores the order, and setupMapView
 * then draws a marker for each sorted address and picks an overlay by order state. State 2
 * requests the driver's current location, and states 3 and 4 request the driver's track. Replies
 * come back through onHandlerResult, keyed by request code. A location reply adds a van marker. A
 * non-empty track is passed on for route calculation, with this activity as the route-search
 * listener, and onDriveRouteSearched draws the first driving path.
 */
package com.alsalio.driver.activity.order;

import android.os.Bundle;
import android.os.Handler;

import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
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
import com.alsalio.android.user.activity.OrderStateAndMapActivity;
import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.android.user.entity.SameCityOrderDetail;
import com.alsalio.driver.R;
import com.alsalio.driver.fragment.SameCityMapFragement;
import com.alsalio.driver.fragment.SameOrderStateFragment;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.utils.OrderHelper;
import com.umbra.common.bridge.pool.AsynEventException;

import java.util.ArrayList;
import java.util.List;
import com.alsalio.normandie.utils.Constant;

public class SameCityOrderStateMapActivity extends OrderStateAndMapActivity implements RouteSearch.OnRouteSearchListener {

    /**
     * Set only in getData; setupMapView and the overlay callbacks dereference it, so they rely on
     * a non-null order being present.
     */
    protected SameCityOrderDetail mOrderEnity;
    private Handler handler = new Handler();

    /**
     * Driver track points; the list is replaced by each WEBAPI_GET_DRIVER_PATH reply before
     * drawPath uses it.
     */
    private List<KDLocationEntity> locationEntitie = new ArrayList<KDLocationEntity>();

    /**
     * Shared arguments for both tabs, filled with the order in getData.
     */
    private Bundle bundle = new Bundle();

    @Override
    protected void init() {
        // Base initialisation runs first; setupMapView then uses amap only where it checks for
        // null.
        super.init();
        setupMapView();
    }

    @Override
    protected void getData() {
        // A missing order shows a tip and finishes the activity, but the null is still put into
        // the bundle first.
        mOrderEnity = (SameCityOrderDetail) getIntent().getSerializableExtra("order");
        bundle.putSerializable("order", mOrderEnity);
        if (mOrderEnity == null) {
            showTips("订单数据不能为空");
            finish();
        }
    }

    @Override
    protected TabInfo[] getTabInfos() {
        return new TabInfo[]{
                new TabInfo(SameOrderStateFragment.class, bundle),
                new TabInfo(SameCityMapFragement.class, bundle)};
    }

    public SameCityOrderDetail getOrderEnity() {
        return mOrderEnity;
    }

    /**
     * Clears the map, draws the address markers, then adds the state-specific layer. Orders whose
     * state is not 2, 3 or 4 show only the address markers.
     */
    private void setupMapView() {
        if (amap != null) {
            amap.clear();
        }
        onlyDrawTwoPoint();
        if (mOrderEnity.order == null) {
            return;
        }
        switch (mOrderEnity.order.getState()) {
            case 2://只画出司机的位置
                onlyDriver();
                break;
            case 3:
            case 4://画出司机的轨迹路线
                getPathPoint();
                break;
        }
    }

    /**
     * Addresses are sorted by OrderHelper before drawing. Index 0 gets the loading icon and moves
     * the camera to zoom 14, and every later index gets the unloading icon. Null entries or
     * locations are skipped; if index 0 has no location, the camera does not move at all.
     */
    private void onlyDrawTwoPoint() {
        if (mOrderEnity.order == null) {
            showTips("暂无数据");
        } else {
            if (mOrderEnity.order != null) {
                List<AddressEntity> addressEntities = OrderHelper.sortAddressEntitys(mOrderEnity.order.getAddressList());
                if (addressEntities != null && addressEntities.size() > 0) {
                    int size = addressEntities.size();
                    for (int i = 0; i < size; i++) {
                        AddressEntity addressEntity = addressEntities.get(i);
                        if (addressEntity != null) {
                            KDLocationEntity location = addressEntity.getLocation();
                            if (location != null) {
                                LatLng latLng_temp = new LatLng(location.lat, location.lng);
                                MarkerOptions marker = null;
                                if (i == 0) {
                                    //第一个点
                                    marker = new MarkerOptions().anchor(1.0f, 1.0f)
                                            .position(latLng_temp)
                                            .icon(BitmapDescriptorFactory
                                                    .fromResource(R.drawable.map_load_icon))
                                            .draggable(false);
                                } else {
                                    marker = new MarkerOptions().anchor(1.0f, 1.0f)
                                            .position(latLng_temp)
                                            .icon(BitmapDescriptorFactory
                                                    .fromResource(R.drawable.map_unload_cion))
                                            .draggable(false);
                                }
                                if (amap != null) {
                                    amap.addMarker(marker);
                                    if (i == 0) {
                                        CameraUpdate u = CameraUpdateFactory
                                                .newLatLngZoom(latLng_temp, 14);
                                        amap.animateCamera(u);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void onlyDriver() {
        // WEBAPI_GET_DRIVER_LOCATION is the request code that onHandlerResult matches for the
        // driver-location reply.
        BizLayer.getInstance().getMapModule().getDriverLocation(mOrderEnity.order.getOrderid(), Constant.IBaseVListenerWhat.WEBAPI_GET_DRIVER_LOCATION, this);
    }

    private void getPathPoint() {
        if (mOrderEnity.order != null) {
            // WEBAPI_GET_DRIVER_PATH is the request code that onHandlerResult matches for the track
            // reply.
            BizLayer.getInstance().getMapModule().getDriverPath(100, mOrderEnity.order.getOrderid(), Constant.IBaseVListenerWhat.WEBAPI_GET_DRIVER_PATH, this);
        }
    }

    private void drawPath() {
        // Passes the track points stored by the WEBAPI_GET_DRIVER_PATH reply.
        BizLayer.getInstance().getMapModule().calculateDistaceByLocEntry(locationEntitie, this);
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // Result code 0 is success. Codes 27 and 32 get their own messages, and any other non-zero
        // code gets a generic retry message.
        if (rCode == 0) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                // Only the first returned path is drawn.
                DrivePath drivePath = result.getPaths().get(0);
                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                        this, this.amap, drivePath,
                        result.getStartPos(),
                        result.getTargetPos()) {

                    @Override
                    public BitmapDescriptor getEndBitmapDescriptor() {
                        // The end marker shows a red point from state 4 upward and the empty van
                        // icon for lower states.
                        if (mOrderEnity.order.getState() >= 4) {
                            return BitmapDescriptorFactory
                                    .fromResource(R.drawable.red_middle_point);
                        } else {
                            return BitmapDescriptorFactory.fromResource(R.drawable.van_empty);
                        }
                    }

                    @Override
                    public BitmapDescriptor getStartBitmapDescriptor() {
                        return BitmapDescriptorFactory
                                .fromResource(R.drawable.green_middle_point);
                    }

                };

                // Node icons are hidden before the overlay is added. zoomToSpan runs last so the
                // camera fits the drawn route.
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.setNodeIconVisibility(false);
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();
            } else {
                showMsgOnUIThread("对不起，没有搜索到相关数据！");
            }
        } else if (rCode == 27) {
            showMsgOnUIThread("对不起，搜索失败,请检查网络连接！！");
        } else if (rCode == 32) {
            showMsgOnUIThread("对不起，key验证无效");
        } else {
            showMsgOnUIThread("未知错误，请稍后重试!");
        }
    }


    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onHandlerResult(int what, Object val) {
        super.onHandlerResult(what, val);
        // The request code chosen in onlyDriver or getPathPoint decides how val is cast and drawn.
        switch (what) {
            case Constant.IBaseVListenerWhat.WEBAPI_GET_DRIVER_LOCATION:
                if (val == null) {
                    showTips("服务器返回值为空");
                    return;
                }

                KDLocationEntity kdLocationEntity = (KDLocationEntity) val;
                // A coordinate exactly 0 on either axis is rejected before any marker is placed.
                if (kdLocationEntity.lat == 0 || kdLocationEntity.lng == 0) {
                    showTips("服务器返回经纬度为0");
                    return;
                }
                LatLng latLng_temp = new LatLng(kdLocationEntity.lat,
                        kdLocationEntity.lng);
                MarkerOptions marker = new MarkerOptions().anchor(1.0f, 1.0f)
                        .position(latLng_temp).icon(BitmapDescriptorFactory
                                .fromResource(R.drawable.van_empty))
                        .draggable(false);
                if (amap != null) {
                    CameraUpdate u = CameraUpdateFactory.newLatLngZoom(latLng_temp,
                            14);
                    amap.animateCamera(u);
                    amap.addMarker(marker);
                }
                break;
            case Constant.IBaseVListenerWhat.WEBAPI_GET_DRIVER_PATH:
                if (val == null) {
                    showTips("服务器返回值为空");
                    return;
                }

                // Unchecked cast of the reply; an empty list shows a tip and skips drawing.
                locationEntitie = (List<KDLocationEntity>) val;
                if (locationEntitie.size() == 0) {
                    showTips("暂无司机轨迹");
                    return;
                }
                drawPath();
                return;
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        // After the base handling, the error message passed in is shown as a tip.
        super.onError(what, message, e);
        showTips(message);
    }
}
