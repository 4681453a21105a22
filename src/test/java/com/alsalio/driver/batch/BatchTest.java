package com.alsalio.driver.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alsalio.driver.R;
import com.alsalio.driver.activity.CTMSBatchOrderDetailList2;
import com.alsalio.driver.activity.CTMSBatchOrderDetailListByConsignee;
import com.alsalio.driver.activity.CTMSBatchOrderList;
import com.alsalio.driver.activity.CTMSBatchOrderRobDetailList;
import com.alsalio.driver.activity.CTMSBatchOrderRobList;
import com.alsalio.driver.activity.CTMSBatchSignActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import java.util.Arrays;

/** Grab a whole batch; my batches: load, sign, browse by consignee. */
public class BatchTest extends BatchTestCase {

    private JSONObject batch(String number) {
        return backend.store.find("batches", "batchNumber", number);
    }

    @Test
    public void grabBatchAssignsItToTheDriver() throws Exception {
        login();
        CTMSBatchOrderRobList activity = Robolectric.buildActivity(CTMSBatchOrderRobList.class).setup().get();
        RecyclerView list = rows(activity, R.id.myshoplist, 1);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("批次PC20261201", ((TextView) row.findViewById(R.id.patch_number)).getText().toString());
        assertEquals("共2票   3.5吨10方50件", ((TextView) row.findViewById(R.id.number)).getText().toString());

        row.findViewById(R.id.top_layout).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CTMSBatchOrderRobDetailList.class.getName(), detail.getComponent().getClassName());
        CTMSBatchOrderRobDetailList orders = Robolectric.buildActivity(CTMSBatchOrderRobDetailList.class, detail).setup().get();
        assertEquals(2, rows(orders, R.id.myshoplist, 2).getAdapter().getItemCount());

        row.findViewById(R.id.rob_btn).performClick();
        waitFor(() -> "抢单成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PHONE, batch("PC20261201").optString("driver"));
        assertEquals(CTMSBatchOrderList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The list reloads without the batch taken.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void batchTakenByAnotherDriverFails() throws Exception {
        login();
        CTMSBatchOrderRobList activity = Robolectric.buildActivity(CTMSBatchOrderRobList.class).setup().get();
        View row = rows(activity, R.id.myshoplist, 1).getChildAt(0);
        batch("PC20261201").put("driver", "13800000002");
        row.findViewById(R.id.rob_btn).performClick();
        waitFor(() -> "抢单失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800000002", batch("PC20261201").optString("driver"));
    }

    @Test
    public void loadThenBrowseByConsignee() throws Exception {
        login();
        CTMSBatchOrderList activity = Robolectric.buildActivity(CTMSBatchOrderList.class).setup().get();
        View row = rows(activity, R.id.myshoplist, 1).getChildAt(0);
        assertEquals("批次PC20261202", ((TextView) row.findViewById(R.id.patch_number)).getText().toString());
        assertTrue(row.findViewById(R.id.deliver_btn).isEnabled());
        assertFalse(row.findViewById(R.id.sign_btn).isEnabled());

        row.findViewById(R.id.deliver_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        waitFor(() -> "装货成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, batch("PC20261202").getJSONArray("orders").getJSONObject(0).getInt("state"));

        Intent byConsignee = new Intent(activity, CTMSBatchOrderDetailListByConsignee.class).putExtra("batchNum", "PC20261202");
        CTMSBatchOrderDetailListByConsignee groups = Robolectric.buildActivity(CTMSBatchOrderDetailListByConsignee.class, byConsignee).setup().get();
        View group = rows(groups, R.id.myshoplist, 2).getChildAt(0);
        assertEquals("上海市黄浦区南京东路100号", ((TextView) group.findViewById(R.id.address)).getText().toString());
        group.performClick();
        Intent orders = shadowOf(groups).getNextStartedActivity();
        assertEquals(Arrays.asList("DD1202001", "DD1202002"), orders.getStringArrayListExtra("orderNum"));
        CTMSBatchOrderDetailList2 list = Robolectric.buildActivity(CTMSBatchOrderDetailList2.class, orders).setup().get();
        assertEquals(2, rows(list, R.id.myshoplist, 2).getAdapter().getItemCount());
    }

    @Test
    public void loadAConsigneeGroup() throws Exception {
        login();
        CTMSBatchOrderDetailListByConsignee groups = Robolectric.buildActivity(CTMSBatchOrderDetailListByConsignee.class,
                new Intent().putExtra("batchNum", "PC20261202")).setup().get();
        RecyclerView list = rows(groups, R.id.myshoplist, 2);
        // after the last order the screen reads the list again: the test waits for it, so that no
        // reply is left to reach the next test
        final int[] reloads = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                reloads[0]++;
            }
        });
        list.getChildAt(0).findViewById(R.id.deliver_btn).performClick();
        JSONArray orders = batch("PC20261202").getJSONArray("orders");
        waitFor(() -> orders.getJSONObject(1).getInt("state") == 3);
        waitFor(() -> reloads[0] > 0);
        assertEquals(3, orders.getJSONObject(0).getInt("state"));
        assertEquals(2, orders.getJSONObject(2).getInt("state"));
    }

    @Test
    public void signNeedsAPhoto() throws Exception {
        login();
        CTMSBatchSignActivity activity = Robolectric.buildActivity(CTMSBatchSignActivity.class,
                new Intent().putExtra("batchNum", "PC20261202")).setup().get();
        assertFalse(activity.findViewById(R.id.order_verify_confirm_button).isEnabled());
    }
}
