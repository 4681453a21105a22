package com.alsalio.driver.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsalio.android.database.dao.OrderDao;
import com.alsalio.android.database.model.OrderModel;
import com.alsalio.driver.AppTestCase;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.account.IncomeActivity;
import com.alsalio.driver.activity.order.MyTaskActivity;
import com.alsalio.driver.fragment.DeletedTaskFragment;
import com.alsalio.driver.fragment.NewOrderListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** My tasks, the "已删除" tab: orders deleted from the local order table (state below 0). */
public class DeletedTaskTest extends AppTestCase {

    /** The local order table outlives a test in this process: each test starts without deleted orders. */
    @Before
    public void clearDeletedOrders() {
        for (OrderModel order : OrderDao.getInstance().getDeletedOrders(1000, 0)) {
            order.delete();
        }
    }

    private static void cached(String orderId, int state, int created) {
        OrderModel order = new OrderModel();
        order.setOrderId(orderId);
        order.setState(state);
        order.setPrice(100);
        order.setCreated(created);
        order.setAddressEntitys("[{\"id\":0,\"name\":\"湖北省武汉市洪山区珞喻路1号\"},{\"id\":1,\"name\":\"湖北省武汉市江岸区沿江大道\"}]");
        order.save();
    }

    /** Opens my tasks and turns to the deleted tab, as the driver does. */
    private View deletedTab() throws Exception {
        login();
        MyTaskActivity activity = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DeletedTaskFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no deleted tab");
    }

    @Test
    public void deletedTabListsDeletedOrders() throws Exception {
        cached("D1", -1, 1000);
        cached("A1", 2, 1001);
        View tab = deletedTab();
        ListView list = (ListView) tab.findViewById(R.id.invoice_listview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, tab.findViewById(R.id.hint).getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("洪山 > 江岸", ((TextView) row.findViewById(R.id.address)).getText().toString());
        assertEquals("100元", ((TextView) row.findViewById(R.id.price_text)).getText().toString());
        assertEquals("随叫随到", ((TextView) row.findViewById(R.id.time_text)).getText().toString());
    }

    @Test
    public void noDeletedOrdersShowsTheHint() throws Exception {
        cached("A1", 2, 1001);
        View tab = deletedTab();
        assertEquals(0, ((ListView) tab.findViewById(R.id.invoice_listview)).getAdapter().getCount());
        assertEquals("暂无已删除的订单", ((TextView) tab.findViewById(R.id.hint)).getText().toString());
    }

    @Test
    public void onlyTheTenNewestDeletedOrdersAreKept() throws Exception {
        for (int i = 0; i < 11; i++) {
            cached("D" + i, -1, 1000 + i);
        }
        View tab = deletedTab();
        assertEquals(10, ((ListView) tab.findViewById(R.id.invoice_listview)).getAdapter().getCount());
        assertNull(OrderDao.getInstance().getItem("D0"));
        assertNotNull(OrderDao.getInstance().getItem("D1"));
    }

    /** The new-order list reads the published orders from the same table; its loading hint goes. */
    @Test
    public void newOrderListShowsPublishedOrders() throws Exception {
        cached("N1", 1, 1002);
        OrderModel published = OrderDao.getInstance().getItem("N1");
        published.setReceiveTime(1);
        published.save();
        login();
        IncomeActivity host = Robolectric.buildActivity(IncomeActivity.class).setup().get();
        NewOrderListFragment fragment = new NewOrderListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(() -> fragment.getView().findViewById(R.id.hint).getVisibility() == View.GONE);
        ListView rows = ((PullToRefreshListView) fragment.getView().findViewById(R.id.myshoplist)).getRefreshableView();
        assertTrue(rows.getAdapter().getCount() >= 1);
        published.delete();
    }
}
