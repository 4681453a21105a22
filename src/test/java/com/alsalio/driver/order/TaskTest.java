package com.alsalio.driver.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alsalio.driver.AppTestCase;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.order.MyTaskActivity;
import com.alsalio.driver.fragment.HistoryTaskFragment;
import com.alsalio.driver.fragment.MyTaskFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** J17 (my tasks in progress and completed) and J18 (bulk confirm loading). */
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

    @Test
    public void j17MyTasksShowsOrdersInProgressAndCompleted() throws Exception {
        login();
        MyTaskActivity activity = start();
        final RecyclerView going = list(activity, MyTaskFragment.class, R.id.orderlist_recyclerview);
        waitFor(() -> going.getAdapter().getItemCount() > 2);
        assertEquals("待装货", state(going, 0));
        assertEquals("待签收", state(going, 1));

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
    public void j18BulkDeliverLoadsEveryOrderToLoad() throws Exception {
        bulkDeliver();
        waitFor(() -> "装货成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, backend.store.find("orders", "orderid", "O1003").optInt("state"));
    }

    @Test
    public void j18BulkDeliverWithNothingToLoadFails() throws Exception {
        backend.store.find("orders", "orderid", "O1003").put("state", 3);
        bulkDeliver();
        waitFor(() -> "装货失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.store.find("orders", "orderid", "O1004").optInt("state") == 3);
    }
}
