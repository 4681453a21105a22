package com.alsalio.driver.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.alsalio.android.user.activity.map.LocationMapActivity;
import com.alsalio.android.user.activity.map.PointMapActivity;
import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.android.user.entity.SameCityOrderDetail;
import com.alsalio.driver.AppTestCase;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.OrderMapActivity;
import com.alsalio.driver.activity.order.SameCityOrderStateMapActivity;
import com.alsalio.driver.fragment.SameCityMapFragement;
import com.alsalio.driver.location.DriverLocationModule;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.utils.OrderHelper;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Order state and driver track map; route map, a point, the current location. */
public class OrderMapTest extends AppTestCase {

    @After
    public void noFix() {
        AMapLocationClient.setDeviceLocation(null);
    }

    private OrderEntity entity(String orderid) throws Exception {
        return OrderPriceTest.entity(backend.store.find("orders", "orderid", orderid));
    }

    /** The map a screen shows. */
    private static AMap map(View view) {
        if (view instanceof MapView) {
            return ((MapView) view).getMap();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AMap map = map(((ViewGroup) view).getChildAt(i));
                if (map != null) {
                    return map;
                }
            }
        }
        return null;
    }

    /** The tab bar of the order state screen. */
    private static RadioGroup tabs(View view) {
        if (view instanceof RadioGroup) {
            return (RadioGroup) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RadioGroup tabs = tabs(((ViewGroup) view).getChildAt(i));
                if (tabs != null) {
                    return tabs;
                }
            }
        }
        return null;
    }

    private SameCityOrderStateMapActivity stateMap(OrderEntity order) {
        Intent intent = new Intent();
        if (order != null) {
            SameCityOrderDetail detail = new SameCityOrderDetail();
            detail.order = order;
            detail.progressEntityList = new ArrayList<>();
            intent.putExtra("order", detail);
        }
        return Robolectric.buildActivity(SameCityOrderStateMapActivity.class, intent).setup().get();
    }

    /** Opens the order's state screen as the detail's state bar does and turns to its map tab. */
    private AMap mapTab(String orderid) throws Exception {
        SameCityOrderStateMapActivity activity = stateMap(OrderPriceTest.detail(backend.store.find("orders", "orderid", orderid)));
        tabs(activity.getWindow().getDecorView()).getChildAt(1).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SameCityMapFragement) {
                return ((MapView) fragment.getView().findViewById(R.id.bmapView)).getMap();
            }
        }
        throw new AssertionError("no map tab");
    }

    @Test
    public void mapTabDrawsTheDriverTrack() throws Exception {
        login();
        final AMap map = mapTab("O1004");
        // The two stops, then the track's start and end (the van) once the route is drawn.
        waitFor(() -> map.getMapScreenMarkers().size() >= 4);
        assertEquals(4, map.getMapScreenMarkers().size());
        assertEquals(22.5452, map.getMapScreenMarkers().get(3).getPosition().latitude, 1e-6);
    }

    @Test
    public void mapTabShowsTheDriverOfAnOrderToLoad() throws Exception {
        backend.store.list("locations").add(new JSONObject().put("userid", PHONE).put("lat", 22.5301).put("lng", 113.9502));
        login();
        final AMap map = mapTab("O1003");
        waitFor(() -> map.getMapScreenMarkers().size() >= 3);
        assertEquals(113.9502, map.getMapScreenMarkers().get(2).getPosition().longitude, 1e-6);
    }

    @Test
    public void mapTabWithoutADriverPositionSaysSo() throws Exception {
        login();
        mapTab("O1003");
        waitFor(() -> ShadowToast.showedToast("暂无司机位置"));
    }

    @Test
    public void stateMapWithoutAnOrderCloses() {
        SameCityOrderStateMapActivity activity = stateMap(null);
        assertEquals("订单数据不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void routeMapShowsTheDriverAndEveryStop() throws Exception {
        AMapLocation fix = new AMapLocation();
        fix.setLatitude(22.54);
        fix.setLongitude(113.93);
        fix.setCityCode("0755");
        AMapLocationClient.setDeviceLocation(fix);
        ((DriverLocationModule) BizLayer.getInstance().getLocationMudule()).startDriverLocation();
        waitFor(() -> BizLayer.getInstance().getLocationMudule().getLocationInfo(null) != null);
        // As the grab screen's map button starts it.
        List<AddressEntity> stops = OrderHelper.sortAddressEntitys(entity("O1001").getAddressList());
        Intent intent = new Intent();
        for (int i = 0; i < stops.size(); i++) {
            intent.putExtra(i + "", stops.get(i));
        }
        OrderMapActivity activity = Robolectric.buildActivity(OrderMapActivity.class, intent).setup().get();
        final AMap map = map(activity.getWindow().getDecorView());
        waitFor(() -> map.getMapScreenMarkers().size() > 0);
        assertEquals(1 + 2, map.getMapScreenMarkers().size());
        assertEquals(22.54, map.getMapScreenMarkers().get(0).getPosition().latitude, 1e-6);
    }

    @Test
    public void routeMapNeedsTwoAddresses() throws Exception {
        Intent intent = new Intent().putExtra("0", entity("O1001").getAddressList().get(0));
        OrderMapActivity activity = Robolectric.buildActivity(OrderMapActivity.class, intent).setup().get();
        assertTrue(ShadowToast.showedToast("地址信息不能少于两个"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pointAndCurrentLocationMaps() {
        KDLocationEntity point = new KDLocationEntity();
        point.lat = 22.5431;
        point.lng = 114.0579;
        PointMapActivity pointMap = Robolectric.buildActivity(PointMapActivity.class,
                new Intent().putExtra("kdlatlng", point)).setup().get();
        AMap map = ((MapView) pointMap.findViewById(R.id.bmapView)).getMap();
        assertEquals(22.5431, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(14f, map.getCameraPosition().zoom, 0f);

        LocationMapActivity here = Robolectric.buildActivity(LocationMapActivity.class,
                new Intent().putExtra("location", point)).setup().get();
        assertEquals(114.0579, map(here.getWindow().getDecorView()).getMapScreenMarkers().get(0).getPosition().longitude, 1e-6);
    }

    @Test
    public void pointMapWithoutAPointSaysNoData() {
        Robolectric.buildActivity(PointMapActivity.class, new Intent()).setup();
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }
}
