package com.alsalio.driver.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.android.user.activity.map.LongHoalPathActivity;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.order.MyTMSTaskActivity;
import com.alsalio.driver.activity.order.MyTMSTaskBatchListActivity;
import com.alsalio.driver.activity.order.OrderTMSDetailActivity;
import com.alsalio.driver.activity.order.tmsverify.OrderVerifyTmsActivity;
import com.alsalio.driver.activity.order.longhaul.detail.LongOrderDetailActivity;
import com.alsalio.normandie.entity.OrderDetailEntity;
import com.alsalio.odin.bridge.order.dto.MyOrderDetailDTO;
import com.umbra.common.util.JSONPack;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Dispatch tasks (depart, arrive), long-haul order detail (contacts, track), same-city dispatch order. */
public class TmsTaskTest extends BatchTestCase {

    private RecyclerView tasks(MyTMSTaskActivity activity, boolean history) {
        // the first frame attaches the window; the pager adds its pages only when attached
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        Fragment tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(history ? 1 : 0);
        assertTrue("tab not shown: " + activity.getSupportFragmentManager().getFragments(), tab.getView() != null);
        return (RecyclerView) tab.getView().findViewById(R.id.orderlist_recyclerview);
    }

    private JSONObject allot(int id) {
        return backend.store.find("allots", "allotId", id);
    }

    private void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
    }

    @Test
    public void departThenArrive() throws Exception {
        login();
        MyTMSTaskActivity activity = Robolectric.buildActivity(MyTMSTaskActivity.class).setup().get();
        View row = rows(tasks(activity, false), 1).getChildAt(0);
        assertEquals("批次DB20261201", ((TextView) row.findViewById(R.id.task_allot_id)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.task_send_confirm).getVisibility());

        row.findViewById(R.id.task_send_confirm).performClick();
        confirm();
        waitFor(() -> "装货成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, allot(501).getInt("status"));
        RecyclerView list = rows(tasks(activity, false), 1);
        row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.task_arrvied_confirm).getVisibility());

        row.findViewById(R.id.task_arrvied_confirm).performClick();
        confirm();
        waitFor(() -> "到货成功，此批次已完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, allot(501).getInt("status"));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void arriveBeforeDepartingIsRefused() throws Exception {
        login();
        allot(501).put("status", 3);
        MyTMSTaskActivity activity = Robolectric.buildActivity(MyTMSTaskActivity.class).setup().get();
        View row = rows(tasks(activity, false), 1).getChildAt(0);
        allot(501).put("status", 2);
        row.findViewById(R.id.task_arrvied_confirm).performClick();
        confirm();
        waitFor(() -> "抱歉，确认失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, allot(501).getInt("status"));
    }

    @Test
    public void orderDetailContactsAndTrack() throws Exception {
        login();
        allot(501).getJSONArray("orders").getJSONObject(0).put("collectMoney", 500).put("collectTransportPrice", 120);
        MyTMSTaskActivity tasks = Robolectric.buildActivity(MyTMSTaskActivity.class).setup().get();
        rows(tasks(tasks, false), 1).getChildAt(0).findViewById(R.id.top_layout).performClick();
        Intent batch = shadowOf(tasks).getNextStartedActivity();
        MyTMSTaskBatchListActivity orders = Robolectric.buildActivity(MyTMSTaskBatchListActivity.class, batch).setup().get();
        View row = rows(orders, R.id.orderlist_recyclerview, 2).getChildAt(0);
        assertEquals("#TM9001", ((TextView) row.findViewById(R.id.order_id)).getText().toString());
        row.performClick();
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(LongOrderDetailActivity.class.getName(), detail.getComponent().getClassName());

        LongOrderDetailActivity activity = Robolectric.buildActivity(LongOrderDetailActivity.class, detail).setup().get();
        assertEquals("货单编号：TM9001", ((TextView) activity.findViewById(R.id.order_number_tv)).getText().toString());
        ViewGroup payment = (ViewGroup) activity.findViewById(R.id.order_payment_list_layout);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < payment.getChildCount(); i++) {
            ViewGroup line = (ViewGroup) payment.getChildAt(i);
            rows.append(((TextView) line.getChildAt(0)).getText()).append(((TextView) line.getChildAt(1)).getText()).append(';');
        }
        assertTrue(rows.toString(), rows.toString().contains("代收运费：￥120;代收货款：￥500;"));
        ViewGroup contacts = (ViewGroup) activity.findViewById(R.id.order_contact_list_layout);
        assertEquals(2, contacts.getChildCount());
        contacts.getChildAt(1).findViewById(R.id.widget_contact_item_phone_layout).performClick();
        assertEquals("tel:13900000033", shadowOf(activity).getNextStartedActivity().getDataString());

        LongHoalPathActivity track = Robolectric.buildActivity(LongHoalPathActivity.class,
                new Intent().putExtra("orderId", "T9001")).setup().get();
        // the two address points and the driver's last point go on the map
        waitFor(() -> track.amap.getMapScreenMarkers().size() >= 2);
    }

    /** The order as the task list hands it to the detail screen (MyTaskFragment, locationType 2). */
    private OrderDetailEntity tmsOrder(String orderId) throws Exception {
        JSONObject allot = allot(501);
        for (int i = 0; i < allot.getJSONArray("orders").length(); i++) {
            JSONObject order = allot.getJSONArray("orders").getJSONObject(i);
            if (orderId.equals(order.getString("orderId"))) {
                return OrderDetailEntity.parseToLongHoalOrder(JSONPack.unpack(order, MyOrderDetailDTO.class));
            }
        }
        throw new AssertionError(orderId);
    }

    @Test
    public void confirmArrivalWithoutReceipt() throws Exception {
        login();
        OrderTMSDetailActivity activity = Robolectric.buildActivity(OrderTMSDetailActivity.class,
                new Intent().putExtra("order", tmsOrder("T9002"))).setup().get();
        ViewGroup contacts = (ViewGroup) activity.findViewById(R.id.activity_order_detail_contact_list_layout);
        View receiver = contacts.getChildAt(contacts.getChildCount() - 1);
        assertEquals("到货确认", ((TextView) receiver.findViewById(R.id.widget_contact_item_contact_right_tv)).getText().toString());
        receiver.findViewById(R.id.widget_contact_item_contact_right_tv).performClick();
        confirm();
        waitFor(() -> "确认成功！".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = allot(501).getJSONArray("orders").getJSONObject(1);
        assertTrue(order.getBoolean("finished"));
    }

    /** The value of the detail's bill row with this label. */
    private static String bill(OrderTMSDetailActivity activity, String key) {
        ViewGroup pay = (ViewGroup) activity.findViewById(R.id.activity_order_detail_pay_list_layout);
        for (int i = 0; i < pay.getChildCount(); i++) {
            TextView label = (TextView) pay.getChildAt(i).findViewById(R.id.bill_key);
            if (label != null && key.equals(label.getText().toString())) {
                return ((TextView) pay.getChildAt(i).findViewById(R.id.bill_value)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void receiptNeededOpensVerification() throws Exception {
        login();
        JSONObject order = allot(501).getJSONArray("orders").getJSONObject(0);
        order.put("collectMoney", 500).put("collectTransportPrice", 120);
        OrderTMSDetailActivity activity = Robolectric.buildActivity(OrderTMSDetailActivity.class,
                new Intent().putExtra("order", tmsOrder("T9001"))).setup().get();
        // the goods payment and the freight collected on delivery each stand in their own row
        assertEquals("500元", bill(activity, "代收货款："));
        assertEquals("120元", bill(activity, "运费到付："));
        ViewGroup contacts = (ViewGroup) activity.findViewById(R.id.activity_order_detail_contact_list_layout);
        contacts.getChildAt(contacts.getChildCount() - 1).findViewById(R.id.widget_contact_item_contact_right_tv).performClick();
        confirm();
        assertEquals(OrderVerifyTmsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // an order without an id only closes the screen
        OrderDetailEntity noId = tmsOrder("T9001");
        noId.mOrderEntity.setOrderid("");
        assertTrue(Robolectric.buildActivity(OrderTMSDetailActivity.class, new Intent().putExtra("order", noId)).setup().get().isFinishing());
    }
}
