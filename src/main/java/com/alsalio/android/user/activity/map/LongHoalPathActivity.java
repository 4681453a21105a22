/*
 * Shows an order's recorded track on a map. onCreate reads the order id and, when it is present,
 * initView requests the path data under SET_ORDER_PATH. onHandlerResult then splits the reply into
 * track points, a driver point and address points. A track of two or more points goes to the map
 * module, and a drive route reported back is drawn by onDriveRouteSearched with the driver marker
 * after it; otherwise the driver point is marked directly. Address markers get load, middle or
 * unload icons.
 */
package com.alsalio.android.user.activity.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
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
import com.alsalio.android.user.R;
import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.entity.LongHoalPathEntity;
import com.alsalio.normandie.utils.OffLineMapUtils;
import com.alsalio.normandie.utils.ToastUtils;
import com.umbra.common.bridge.pool.AsynEventException;

import java.util.List;
import com.alsalio.normandie.utils.Constant;

public class LongHoalPathActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {

    private MapView mMapView;
    private String orderId;
    static final String TAG = "DriverPathActivity";
    public AMap amap;

    /**
     * Track points from the latest SET_ORDER_PATH reply; null or empty means there is no track to
     * draw.
     */
    private List<KDLocationEntity> kdLatLngList;
    private KDLocationEntity kdLatLng;

    /**
     * Each entry carries its own position index, which picks its icon in drawAddress.
     */
    private List<LongHoalPathEntity.AdKDLatLng> adKDLatLngList;


    /**
     * Created during activity construction on the main thread, so runnables posted to it run
     * there.
     */
    private Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.alsalio.android.user.R.layout.activity_longhoal_map);
        // Points the map SDK's offline cache at the app's SD cache directory before the map view
        // is set up.
        MapsInitializer.sdcardDir = OffLineMapUtils.getSdCacheDir(this);
        mMapView = (MapView) findViewById(com.alsalio.android.user.R.id.bmapView);
        if (amap == null) {
            amap = mMapView.getMap();
        }

        // The MapView must receive the activity's lifecycle calls; onResume, onPause,
        // onSaveInstanceState and onDestroy forward theirs below.
        mMapView.onCreate(savedInstanceState);
        getData();
        // getData calls finish() on a missing id, but finish does not end onCreate, so this check
        // keeps initView from requesting a path for a null order.
        if (orderId != null) {
            initView();
        }

    }

    /**
     * 启动轨迹地图的activity
     *
     * @param context
     * @param orderId 订单id
     */
    public static void startDriverPathActivity(Context context, String orderId) {
        Intent intent = new Intent(context, LongHoalPathActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    private void getData() {
        orderId = (String) getIntent().getSerializableExtra("orderId");
        if (orderId == null) {
            showTips("订单数据不存在");
            finish();
        }

    }


    protected void initView() {
        setTitle("轨迹地图");
        // SET_ORDER_PATH is the code onHandlerResult switches on; onError dismisses this progress
        // dialog.
        showProgressDialog("正在获取用户的轨迹");
        BizLayer.getInstance().getOrderModule().getIntercityManager().getLongHoaPath( orderId, Constant.IBaseVListenerWhat.SET_ORDER_PATH, this);
    }

    /**
     * 画线
     */
    private void drawPath() {
        // A line needs at least two points, so only then are the list and this activity handed to
        // the map module. With a single point only a tip is shown, posted through the handler so
        // the toast appears on the main thread.
        if (kdLatLngList.size() > 1) {
            //计算距离
            BizLayer.getInstance().getMapModule().calculateDistaceByKDLatlngEntry(kdLatLngList, this);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showTips("目前没有轨迹数据");
                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {



        // 0 is success; 27 and 32 select the network-failure and key-validation messages, and any
        // other code gives the unknown-error message.
        if (rCode == 0) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                DrivePath drivePath = result.getPaths().get(0);
                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                        this, amap, drivePath,
                        result.getStartPos(),
                        result.getTargetPos()) {
                    // Only the first returned path is drawn; its end gets the green drawable and
                    // its start the red one.
                    @Override
                    public BitmapDescriptor getEndBitmapDescriptor() {
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                                .fromResource(com.alsalio.android.user.R.drawable.green_middle_point);
                        return bitmapDescriptor;
                    }

                    @Override
                    public BitmapDescriptor getStartBitmapDescriptor() {
                        BitmapDescriptor end = BitmapDescriptorFactory
                                .fromResource(com.alsalio.android.user.R.drawable.red_middle_point);
                        return end;
                    }
                };
                // Removes this overlay's earlier drawing before adding, hides the node icons along
                // the route, then fits the camera to the route.
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.setNodeIconVisibility(false);
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();
                // For tracks of two or more points onHandlerResult does not mark the driver, so it
                // is added here after the route.
                if (kdLatLng != null) {
                    drawPoint(kdLatLng);
                }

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
    public void onHandlerResult(int what, Object obj) {
        super.onHandlerResult(what, obj);
        switch (what) {
            case Constant.IBaseVListenerWhat.SET_ORDER_PATH:
                kdLatLngList = LongHoalPathEntity.getPathes(obj);
                if (kdLatLngList != null && kdLatLngList.size() > 0) {
                    drawPath();
                }
                kdLatLng = LongHoalPathEntity.getDriverPoint(obj);
                // Without a drawable track (null, empty or a single point) the driver position is
                // marked directly; otherwise onDriveRouteSearched adds it.
                if (kdLatLng != null && (kdLatLngList == null || kdLatLngList.size() <= 1)) {
                    drawPoint(kdLatLng);
                }
                if (kdLatLngList == null || kdLatLngList.size() == 0) {
                    showTips("暂无数据!");
                }
                adKDLatLngList = LongHoalPathEntity.getAddressPoint(obj);
                // The camera moves to the load address only when there is neither a track nor a
                // driver point; otherwise the markers are added without moving the map.
                if (adKDLatLngList.size() != 0) {
                    if ((kdLatLngList != null && kdLatLngList.size() != 0) || kdLatLng != null) {
                        drawAddress(adKDLatLngList,false);
                    } else {
                        // 没有轨迹和司机位置时，把地图移到装货点
                        drawAddress(adKDLatLngList,true);
                    }
                }
                break;
        }


    }

    /**
     * Adds one marker per address. The icon comes from the entry's own position field compared
     * with the list size, not from the loop index. For three entries, position 0 gets the load
     * icon, 2 the unload icon and 1 the middle icon. With isZoom true the camera animates to the
     * position-0 address at zoom 14. anchor(1, 1) puts each marker's bottom-right corner on the
     * coordinate.
     */
    private void drawAddress(List<LongHoalPathEntity.AdKDLatLng> kdLatLngList,boolean isZoom) {


        if (kdLatLngList != null && kdLatLngList.size() > 0) {
            int size = kdLatLngList.size();
            for (int i = 0; i < size; i++) {
                LongHoalPathEntity.AdKDLatLng adKDLatLng = kdLatLngList.get(i);
                LatLng latLng_temp = new LatLng(adKDLatLng.lat, adKDLatLng.lng);
                MarkerOptions marker;
                //定义小的marker
                if(adKDLatLng.position == 0){
                    marker = new MarkerOptions()
                            .anchor(1, 1)
                            .position(latLng_temp)
                            .icon(BitmapDescriptorFactory.fromResource(com.alsalio.android.user.R.drawable.map_load_icon))
                            .draggable(false);

                    if (isZoom){
                        CameraUpdate u = CameraUpdateFactory.newLatLngZoom(latLng_temp, 14);
                        mMapView.getMap().animateCamera(u);
                    }
                }else if(adKDLatLng.position == size - 1){
                    marker = new MarkerOptions()
                            .anchor(1, 1)
                            .position(latLng_temp)
                            .icon(BitmapDescriptorFactory.fromResource(com.alsalio.android.user.R.drawable.map_unload_cion))
                            .draggable(false);
                }else{
                    marker = new MarkerOptions()
                            .anchor(1, 1)
                            .position(latLng_temp)
                            .icon(BitmapDescriptorFactory.fromResource(com.alsalio.android.user.R.drawable.middle_point_icon))
                            .draggable(false);
                }
                if(amap != null){
                    amap.addMarker(marker);
                }
            }
        }


    }


    /**
     * Runs through runOnUiThread so it can be called from any thread; the parameter is final so
     * the runnable can read it.
     */
    private void drawPoint(final KDLocationEntity kdLatLng) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                LatLng latLng_temp = new LatLng(kdLatLng.lat, kdLatLng.lng);
                MarkerOptions marker = new MarkerOptions()
                        .anchor(1, 1)
                        .position(latLng_temp)
                        .icon(BitmapDescriptorFactory.fromResource(com.alsalio.android.user.R.drawable.van_full))
                        .draggable(false);

                if(amap != null){
                    amap.addMarker(marker);
                }



            }
        });

    }




    @Override
    public void onError(int what, String message, AsynEventException error) {
        super.onError(what, message, error);

        dismissProgressDialogOnUIThread();

        showMsgOnUIThread(message);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }
}
