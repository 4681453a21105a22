package com.alsalio.driver.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alsalio.driver.AppTestCase;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.MainActivity;
import com.alsalio.driver.activity.RobOrderDetailActivity;
import com.alsalio.driver.activity.order.OrderDetailActivity;
import com.alsalio.driver.activity.order.OrderOccupiedActivity;
import com.alsalio.driver.activity.order.SystemSendOrderActivity;
import com.alsalio.driver.fragment.MainActivityOrderListFragment;
import com.alsalio.driver.location.DriverLocationModule;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.utils.OrderHelper;
import com.alsalio.service.order.bean.OrderInfo;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.umbra.common.util.JSONPack;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

/** Platform order list, grab an order and see who won, accept a dispatched order. */
public class GrabTest extends AppTestCase {

    @After
    public void noFix() {
        AMapLocationClient.setDeviceLocation(null);
    }

    /** The order as the platform list hands it to the grab screen. */
    private OrderEntity entity(String orderid) throws Exception {
        OrderInfo info = JSONPack.unpack(backend.store.find("orders", "orderid", orderid), OrderInfo.class);
        return OrderHelper.convertOrderInfo2OrderEntityList(Collections.singletonList(info)).get(0);
    }

    private RobOrderDetailActivity grab(String orderid) throws Exception {
        Intent intent = new Intent().putExtra("order", entity(orderid));
        RobOrderDetailActivity activity = Robolectric.buildActivity(RobOrderDetailActivity.class, intent).setup().get();
        activity.findViewById(R.id.rob_order_detail_btn_rob_order).performClick();
        return activity;
    }

    @Test
    public void pullToRefreshListsOpenOrders() throws Exception {
        login();
        AMapLocation fix = new AMapLocation();
        fix.setLatitude(22.54);
        fix.setLongitude(113.93);
        fix.setCityCode("0755");
        AMapLocationClient.setDeviceLocation(fix);
        // The home screen logs the app's signing certificate, which a device always has.
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("00")};
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        final RecyclerView list = TaskTest.list(activity, MainActivityOrderListFragment.class, R.id.myshoplist);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The keep-alive service starts the driver's location as the app runs.
        ((DriverLocationModule) BizLayer.getInstance().getLocationMudule()).startDriverLocation();
        waitFor(() -> BizLayer.getInstance().getLocationMudule().getLocationInfo(null) != null);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() > 2);
        assertEquals(2 + 1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RobOrderDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void grabAssignsTheOrderToThisDriver() throws Exception {
        login();
        RobOrderDetailActivity activity = grab("O1001");
        JSONObject order = backend.store.find("orders", "orderid", "O1001");
        waitFor(() -> activity.isFinishing() || shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PHONE, order.optString("driver"));
        assertEquals(2, order.optInt("state"));
    }

    @Test
    public void secondDriverLosesAndSeesTheWinner() throws Exception {
        backend.store.list("users").add(new JSONObject().put("userid", "13800000002").put("id", 2).put("username", "李师傅").put("points", 80));
        JSONObject order = backend.store.find("orders", "orderid", "O1001");
        order.put("driver", "13800000002").put("state", 2).put("rushers", new JSONArray().put("13800000002"));
        login();
        RobOrderDetailActivity activity = grab("O1001");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderOccupiedActivity.class.getName(), next.getComponent().getClassName());
        OrderOccupiedActivity lost = Robolectric.buildActivity(OrderOccupiedActivity.class, next).setup().get();
        assertEquals("李师傅", ((TextView) lost.findViewById(R.id.occupied_name)).getText().toString());
        assertEquals("13800000002", order.optString("driver"));
    }

    @Test
    public void acceptSystemDispatchedOrder() throws Exception {
        login();
        Intent intent = new Intent().putExtra("order", entity("O1002"));
        SystemSendOrderActivity activity = Robolectric.buildActivity(SystemSendOrderActivity.class, intent).setup().get();
        // delivered on a set day (delivery time type 1)
        assertEquals("定日达", ((TextView) activity.findViewById(R.id.rob_order_detail_tv_title_show)).getText().toString());
        activity.findViewById(R.id.system_send_layout).performClick();
        waitFor(() -> ShadowToast.showedToast("接单成功"));
        JSONObject order = backend.store.find("orders", "orderid", "O1002");
        assertEquals(PHONE, order.optString("driver"));
        assertEquals(2, order.optInt("state"));
        assertEquals(OrderDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
