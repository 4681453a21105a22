package com.alsalio.driver.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsalio.driver.AppTestCase;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.order.MyTaskActivity;
import com.alsalio.driver.activity.order.OrderTMSDetailActivity;
import com.alsalio.driver.fragment.HistoryTaskFragment;
import com.alsalio.driver.fragment.MyTaskFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** My tasks in progress and completed; bulk confirm loading. */
public class TaskTest extends AppTestCase {

    private static MyTaskActivity start() {
        return Robolectric.buildActivity(MyTaskActivity.class).setup().get();
    }

    /** The list of the tab showing the fragment of that class. */
    static RecyclerView list(android.support.v4.app.FragmentActivity activity, Class<?> tab, int id) {
        // Frames wait for the clock here: the pager adds its pages on the first one.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return (RecyclerView) fragment.getView().findViewById(id);
            }
        }
        throw new AssertionError("no tab");
    }

    /** The state label the list shows on that row. */
    @SuppressWarnings("unchecked")
    private static String state(RecyclerView list, int row) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(row));
        adapter.bindViewHolder(holder, row);
        return ((TextView) holder.itemView.findViewById(R.id.state)).getText().toString();
    }

    /** That row of the list, scrolled to and laid out so that it can be clicked (a row fills the list). */
    static View row(RecyclerView list, int row) {
        list.scrollToPosition(row);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    @Test
    public void myTasksShowsOrdersInProgressAndCompleted() throws Exception {
        // a same-city dispatch order the driver holds, to sign
        backend.store.find("orders", "orderid", "O1002").put("driver", PHONE).put("locationType", 2);
        login();
        MyTaskActivity activity = start();
        final RecyclerView going = list(activity, MyTaskFragment.class, R.id.orderlist_recyclerview);
        waitFor(() -> going.getAdapter().getItemCount() > 3);
        assertEquals("待签收", state(going, 0));
        assertEquals("待装货", state(going, 1));
        assertEquals("待签收", state(going, 2));
        ViewGroup addresses = (ViewGroup) row(going, 1).findViewById(R.id.address);
        assertEquals("福田收货点", ((TextView) addresses.getChildAt(1).findViewById(R.id.name)).getText().toString());

        row(going, 0).performClick();
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(OrderTMSDetailActivity.class.getName(), open.getComponent().getClassName());

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        final RecyclerView done = list(activity, HistoryTaskFragment.class, R.id.orderlist_recyclerview);
        waitFor(() -> done.getAdapter().getItemCount() > 0);
        assertEquals("已完成", state(done, 0));
    }

    /** Logs in, opens my tasks once the in-progress list is in, and confirms bulk loading. */
    private void bulkDeliver() throws Exception {
        login();
        MyTaskActivity activity = start();
        final RecyclerView going = list(activity, MyTaskFragment.class, R.id.orderlist_recyclerview);
        waitFor(() -> going.getAdapter().getItemCount() > 2);
        activity.findViewById(R.id.deliver).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
    }

    @Test
    public void bulkDeliverLoadsEveryOrderToLoad() throws Exception {
        bulkDeliver();
        waitFor(() -> "装货成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, backend.store.find("orders", "orderid", "O1003").optInt("state"));
    }

    @Test
    public void bulkDeliverWithNothingToLoadFails() throws Exception {
        backend.store.find("orders", "orderid", "O1003").put("state", 3);
        bulkDeliver();
        waitFor(() -> "装货失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.store.find("orders", "orderid", "O1004").optInt("state") == 3);
    }
}
