package com.alsalio.driver.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alsalio.driver.AppTestCase;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.RobMergeOrderDetailActivity;
import com.alsalio.driver.activity.order.MyTaskActivity;
import com.alsalio.driver.handler.NewMergeOrderHandler;
import com.alsalio.driver.service.DemoIntentService;
import com.alsalio.driver.service.DemoPushService;
import com.alsalio.normandie.biz.order.OrderDao;
import com.alsalio.normandie.database.OrderModel;
import com.alsalio.normandie.service.MessageCenter;
import com.alsalio.normandie.utils.OrderHelper;
import com.alsalio.service.order.bean.OrderInfo;
import com.igexin.sdk.PushManager;
import com.umbra.common.util.JSONPack;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import standin.BackgroundApi;

/** Merged orders: the pushed order group opens its grab screen, and a grab takes every part. */
public class MergeOrderTest extends AppTestCase {

    /**
     * A merged order on the stand-in: the lead M2100 and its parts M2101 and M2102. The parts came
     * to the phone before as new orders, so they are in the local store.
     */
    private JSONObject merged() throws Exception {
        JSONObject lead = new JSONObject().put("orderid", "M2100").put("orderNumber", "SZ2100").put("state", 1)
                .put("isMergeMainOrder", 1).put("mergeDispatchType", 2).put("mergeOrderIdList", "[\"M2101\",\"M2102\"]")
                .put("price", 300).put("award", 20).put("deliveryTimeType", 1)
                .put("deliveryTime", System.currentTimeMillis() / 1000 + 3600);
        backend.store.list("orders").add(lead);
        for (String id : new String[]{"M2101", "M2102"}) {
            JSONObject part = new JSONObject(backend.store.find("orders", "orderid", "O1001").toString())
                    .put("orderid", id).put("orderNumber", "SZ" + id).put("isMergeSubOrder", 1)
                    .put("mergeOrderid", "M2100").put("price", id.equals("M2101") ? 120 : 180);
            backend.store.list("orders").add(part);
            OrderInfo info = JSONPack.unpack(part, OrderInfo.class);
            OrderDao.getInstance().save(OrderHelper.convertOrderInfo2OrderEntityList(Collections.singletonList(info)).get(0).getOrderModel());
        }
        return lead;
    }

    /** The stand-in pushes the message: the Getui stand-in starts the app's intent service with it. */
    private void push(JSONObject message) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The message center is one per process and outlives a test's application: it gets this
        // application's handler, as the app's start registers it.
        MessageCenter.getInstance().unregister("NewMergeOrderMessage");
        MessageCenter.getInstance().registerHandler("NewMergeOrderMessage", new NewMergeOrderHandler(app));
        PushManager.getInstance().initialize(app, DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(app, DemoIntentService.class);
        Intent intent = BackgroundApi.push(message);
        assertNotNull(intent);
        Robolectric.buildIntentService(DemoIntentService.class, intent).create().handleIntent();
    }

    /** The grab screen as the handler opens it for the pushed lead order. */
    private RobMergeOrderDetailActivity open(JSONObject lead) throws Exception {
        Intent intent = new Intent().putExtra("order", OrderHelper.convert2OrderEntity(JSONPack.unpack(lead.toString(), OrderModel.class)));
        RobMergeOrderDetailActivity activity = Robolectric.buildActivity(RobMergeOrderDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Taps the grab button and confirms in the dialog it opens. */
    private void grab(RobMergeOrderDetailActivity activity) {
        activity.findViewById(R.id.rob_order_detail_btn_rob_order).performClick();
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        button((ViewGroup) dialog.getWindow().getDecorView(), "抢单").performClick();
    }

    private static Button button(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button && text.equals(((Button) child).getText().toString())) {
                return (Button) child;
            } else if (child instanceof ViewGroup && button((ViewGroup) child, text) != null) {
                return button((ViewGroup) child, text);
            }
        }
        return null;
    }

    private static String text(RobMergeOrderDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mergedOrderPushOpensTheGroupAndGrabTakesAllParts() throws Exception {
        login();
        JSONObject lead = merged();
        // the app's start registered the merged-order handler with the push intake
        assertTrue(MessageCenter.getInstance().hasHander("NewMergeOrderMessage"));
        push(BackgroundApi.message(backend.store, "NewMergeOrderMessage", new JSONObject()
                .put("content", new JSONObject(lead.toString())).put("pushType", 1).put("receiveTimeout", 30).put("routeType", 0)));
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(RobMergeOrderDetailActivity.class.getName(), next.getComponent().getClassName());

        RobMergeOrderDetailActivity activity = Robolectric.buildActivity(RobMergeOrderDetailActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("300元", text(activity, R.id.rob_merge_price));
        assertEquals("额外奖励共计20元", text(activity, R.id.rob_merge_award));
        // two parts: two tabs, the first part's detail shown
        assertEquals(View.GONE, activity.findViewById(R.id.tab_3).getVisibility());
        assertEquals("120", text(activity, R.id.rob_order_detail_tv_amount));
        assertEquals("科技园仓库", text(activity, R.id.rob_order_detail_shoplist_tv_start));
        assertEquals("福田收货点", text(activity, R.id.rob_order_detail_shoplist_tv_end));
        activity.findViewById(R.id.tab_2).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        View secondPart = activity.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals("180", ((TextView) secondPart.findViewById(R.id.rob_order_detail_tv_amount)).getText().toString());

        // a part the phone no longer holds does not stop the grab's result from being applied
        OrderDao.getInstance().removeOrder("M2102");
        grab(activity);
        JSONObject part = backend.store.find("orders", "orderid", "M2102");
        waitFor(() -> PHONE.equals(part.optString("driver")));
        assertEquals(PHONE, lead.optString("driver"));
        assertEquals(2, part.optInt("state"));
        // the app asks who won once its countdown has run out; the button takes no second grab
        TextView rob = (TextView) activity.findViewById(R.id.rob_order_detail_btn_rob_order);
        waitFor(() -> rob.getText().toString().startsWith("抢单("));
        assertFalse(rob.isEnabled());
        for (int second = 0; second < 30; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MyTaskActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, OrderDao.getInstance().getItem("M2101").getState());
    }

    @Test
    public void withdrawnMergedOrderIsReleased() throws Exception {
        login();
        JSONObject lead = merged();
        RobMergeOrderDetailActivity activity = open(lead);
        lead.put("state", 0);
        grab(activity);
        waitFor(() -> activity.isFinishing());
        // the parts are no longer offered on the phone, and nobody holds them
        assertNull(OrderDao.getInstance().getItem("M2101"));
        assertEquals("", backend.store.find("orders", "orderid", "M2101").optString("driver"));
    }

    @Test
    public void mergedOrderIsReleasedWhenItsReceiveTimeRunsOut() throws Exception {
        login();
        JSONObject lead = merged().put("deliveryTimeType", 0).put("receiveTime", System.currentTimeMillis() / 1000 + 2);
        RobMergeOrderDetailActivity activity = open(lead);
        waitFor(() -> activity.isFinishing());
        assertNull(OrderDao.getInstance().getItem("M2101"));
    }
}
