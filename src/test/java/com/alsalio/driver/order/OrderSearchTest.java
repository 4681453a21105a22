package com.alsalio.driver.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alsalio.driver.AppTestCase;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.MainActivity;
import com.alsalio.driver.activity.RobOrderDetailActivity;
import com.alsalio.driver.activity.order.OrderDetailActivity;
import com.alsalio.driver.activity.order.QueryOrdersActivity;
import com.alsalio.driver.activity.order.ordersearch.OrderSearchActivity;
import com.alsalio.driver.activity.order.ordersearch.OrderSearchResultFragment;
import com.alsalio.driver.fragment.MainActivityAppointOrderListFragment;
import com.alsalio.normandie.ui.widget.KHYPullListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Appointed orders list; search my orders. */
public class OrderSearchTest extends AppTestCase {

    /** Lays the list out so its rows exist as child views. */
    private static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    private OrderSearchActivity search(String keyword) {
        OrderSearchActivity activity = Robolectric.buildActivity(OrderSearchActivity.class).setup().get();
        EditText field = (EditText) activity.findViewById(R.id.action_bar_et_search);
        field.setText(keyword);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        return activity;
    }

    @Test
    public void appointedOrderIsListedAndOpens() throws Exception {
        backend.store.find("orders", "orderid", "O1002").put("chooseDriverid", PHONE);
        login();
        // The home screen logs the app's signing certificate, which a device always has.
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("00")};
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = TaskTest.list(activity, MainActivityAppointOrderListFragment.class, R.id.myshoplist);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        // The order and the loading footer.
        assertEquals(1 + 1, list.getAdapter().getItemCount());
        layout(list);
        assertEquals("宝安收货点", ((TextView) list.getChildAt(0).findViewById(R.id.item_shoplist_tv_end)).getText().toString());
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RobOrderDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void searchByWaybillNumberFindsMyOrder() throws Exception {
        login();
        OrderSearchActivity activity = search("CK1003");
        final RecyclerView list = TaskTest.list(activity, OrderSearchResultFragment.class, R.id.orderlist_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        layout(list);
        assertEquals("待装货", ((TextView) list.getChildAt(0).findViewById(R.id.state)).getText().toString());
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("O1003", next.getStringExtra("orderId"));
    }

    @Test
    public void searchFindsNoOrderOfAnotherDriver() throws Exception {
        login();
        OrderSearchActivity activity = search("CK1001");
        RecyclerView list = TaskTest.list(activity, OrderSearchResultFragment.class, R.id.orderlist_recyclerview);
        final View state = ((View) list.getParent().getParent()).findViewById(R.id.state_view);
        waitFor(() -> state.getVisibility() == View.VISIBLE
                && "未找到订单".equals(((TextView) state.findViewById(R.id.reload_button)).getText().toString()));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void queryListsSignedOrdersMatchingTheKey() throws Exception {
        login();
        Intent intent = new Intent().putExtra("key", "水果");
        QueryOrdersActivity activity = Robolectric.buildActivity(QueryOrdersActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        waitFor(() -> activity.findViewById(R.id.hint).getVisibility() == View.GONE);
        ListView list = ((KHYPullListView) activity.findViewById(R.id.invoice_listview)).getRefreshableView();
        layout(list);
        TextView state = (TextView) list.findViewById(R.id.state);
        assertEquals("已完成", state.getText().toString());
    }
}
