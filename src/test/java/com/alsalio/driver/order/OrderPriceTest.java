package com.alsalio.driver.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alsalio.driver.AppTestCase;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.order.FastPublishActivity;
import com.alsalio.driver.activity.order.FreightRateActivity;
import com.alsalio.driver.activity.order.MyTaskActivity;
import com.alsalio.driver.activity.order.SearchAddressActivity;
import com.alsalio.driver.activity.order.SelectAddressActivity;
import com.alsalio.driver.fragment.MyTaskFragment;
import com.alsalio.normandie.database.OrderModel;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.utils.OrderHelper;
import com.alsalio.service.order.bean.OrderInfo;
import com.alsalio.service.user.api.entities.EvaluateInfo;
import com.umbra.common.util.JSONPack;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** Complete a fast-published order and get its price, picking addresses; rate the shipper. */
public class OrderPriceTest extends AppTestCase {

    /** The order as the lists hand it to the screens. */
    static OrderEntity entity(JSONObject record) throws Exception {
        OrderInfo info = JSONPack.unpack(record, OrderInfo.class);
        return OrderHelper.convertOrderInfo2OrderEntityList(Collections.singletonList(info)).get(0);
    }

    /** The order as the order detail loads it (its lists come as JSON text). */
    static OrderEntity detail(JSONObject record) throws Exception {
        JSONObject model = new JSONObject(record.toString());
        model.put("addressList", record.getJSONArray("addressList").toString());
        model.put("contactList", record.getJSONArray("contactList").toString());
        return OrderHelper.convert2OrderEntity(JSONPack.unpack(model, OrderModel.class));
    }

    /** Hands the screen's result back to the screen that started it for a result. */
    private static void answer(Activity from, Activity to) {
        Intent request = shadowOf(to).getNextStartedActivityForResult().intent;
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Opens the order from my tasks. */
    private FastPublishActivity fastPublish(String orderid) throws Exception {
        // A won fast-published order waits for the driver to complete it (substate 1000).
        backend.store.find("orders", "orderid", orderid).put("orderSubstate", 1000);
        MyTaskActivity tasks = Robolectric.buildActivity(MyTaskActivity.class).setup().get();
        RecyclerView going = TaskTest.list(tasks, MyTaskFragment.class, R.id.orderlist_recyclerview);
        waitFor(() -> going.getAdapter().getItemCount() > 2);
        TaskTest.row(going, 0).performClick();
        Intent open = shadowOf(tasks).getNextStartedActivity();
        return Robolectric.buildActivity(FastPublishActivity.class, open).setup().get();
    }

    @Test
    public void pickEndAddressGetPriceAndSubmit() throws Exception {
        login();
        FastPublishActivity fast = fastPublish("O1003");
        fast.findViewById(R.id.order_confirm_stop_layout).performClick();
        Intent pick = shadowOf(fast).peekNextStartedActivityForResult().intent;
        assertEquals(SelectAddressActivity.class.getName(), pick.getComponent().getClassName());
        SelectAddressActivity select = Robolectric.buildActivity(SelectAddressActivity.class, pick).setup().get();

        select.findViewById(R.id.select_address_address).performClick();
        Intent searchIntent = shadowOf(select).peekNextStartedActivityForResult().intent;
        SearchAddressActivity search = Robolectric.buildActivity(SearchAddressActivity.class, searchIntent).setup().get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ((EditText) search.findViewById(R.id.custom_title_left_input)).setText("Harbour");
        final ListView places = (ListView) search.findViewById(R.id.listview);
        waitFor(() -> places.getAdapter().getCount() > 0);
        places.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        places.layout(0, 0, 1080, 4000);
        ViewGroup row = (ViewGroup) places.getChildAt(0);
        assertEquals("Alderford Harbour Depot", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.findViewById(R.id.main).performClick();
        answer(search, select);

        select.findViewById(R.id.select_address_submit).performClick();
        answer(select, fast);
        final TextView price = (TextView) fast.findViewById(R.id.price_tv);
        waitFor(() -> fast.findViewById(R.id.call_car_btn).isEnabled());
        fast.findViewById(R.id.call_car_btn).performClick();
        JSONObject order = backend.store.find("orders", "orderid", "O1003");
        waitFor(() -> order.optInt("orderSubstate") == 1001);
        assertEquals(order.optLong("price") + "元", price.getText().toString());
        assertEquals("Alderford Harbour Depot", order.getJSONArray("addressList").getJSONObject(1).optString("name"));
        assertTrue(order.optInt("distance") > 1000 * 1000);
    }

    @Test
    public void pickingWithoutAnAddressIsRefused() throws Exception {
        Intent intent = new Intent().putExtra("addressType", FastPublishActivity.TYPE_ADDRESS_NORMAL).putExtra("position", 1);
        SelectAddressActivity select = Robolectric.buildActivity(SelectAddressActivity.class, intent).setup().get();
        select.findViewById(R.id.select_address_submit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(select.isFinishing());
    }

    @Test
    public void priceWithoutASuitableCarIsRefused() throws Exception {
        backend.store.list("tariffs").clear();
        login();
        FastPublishActivity fast = fastPublish("O1003");
        fast.findViewById(R.id.order_confirm_stop_layout).performClick();
        Intent pick = shadowOf(fast).getNextStartedActivityForResult().intent;
        SelectAddressActivity select = Robolectric.buildActivity(SelectAddressActivity.class, pick).setup().get();
        select.findViewById(R.id.select_address_submit).performClick();
        shadowOf(fast).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        waitFor(() -> "没有合适的车型".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("- -", ((TextView) fast.findViewById(R.id.price_tv)).getText().toString());
        assertFalse(fast.findViewById(R.id.call_car_btn).isEnabled());
    }

    private FreightRateActivity rate(String orderid) throws Exception {
        EvaluateInfo unrated = new EvaluateInfo();
        unrated.setStatus("0");
        Intent intent = new Intent().putExtra("order", detail(backend.store.find("orders", "orderid", orderid)))
                .putExtra("evaluateInfo", unrated);
        return Robolectric.buildActivity(FreightRateActivity.class, intent).setup().get();
    }

    @Test
    public void rateTheShipperOfASignedOrder() throws Exception {
        login();
        FreightRateActivity activity = rate("O1005");
        final TextView name = (TextView) activity.findViewById(R.id.freight_name);
        waitFor(() -> "王经理".equals(name.getText().toString()));
        assertEquals("已发布5单  100%好评率", ((TextView) activity.findViewById(R.id.freight_brief)).getText().toString());
        ((RatingBar) activity.findViewById(R.id.driver_rating_ratingbar)).setRating(5);
        activity.findViewById(R.id.driver_rating_submit_btn).performClick();
        waitFor(() -> ShadowToast.showedToast("评价成功！"));
        JSONObject rating = backend.store.find("evaluations", "orderId", "O1005");
        assertEquals(5, rating.optInt("score"));
        assertEquals(PHONE, rating.optString("userid"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void ratingNeedsStarsAndAReasonBelowFour() throws Exception {
        login();
        FreightRateActivity activity = rate("O1005");
        View submit = activity.findViewById(R.id.driver_rating_submit_btn);
        submit.performClick();
        assertEquals("请先点星星作评价哦", ShadowToast.getTextOfLatestToast());
        ((RatingBar) activity.findViewById(R.id.driver_rating_ratingbar)).setRating(3);
        submit.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("中评以下请填写详细评价理由哦", ShadowToast.getTextOfLatestToast());
        assertNull(backend.store.find("evaluations", "orderId", "O1005"));
    }
}
