package com.alsalio.driver.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.android.user.entity.SameCityOrderDetail;
import com.alsalio.driver.AppTestCase;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.order.OrderDetailActivity;
import com.alsalio.driver.activity.order.verify.OrderVerifyActivity;
import com.alsalio.normandie.entity.order.OrderEntity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** Order detail (confirm loading, attachments, payment) and sign-off verification. */
public class DetailTest extends AppTestCase {

    private OrderDetailActivity detail(String orderid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", orderid);
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        final LinearLayout contacts = (LinearLayout) activity.findViewById(R.id.activity_order_detail_contact_list_layout);
        waitFor(() -> contacts.getChildCount() > 0);
        return activity;
    }

    private static TextView action(OrderDetailActivity activity, int row) {
        LinearLayout contacts = (LinearLayout) activity.findViewById(R.id.activity_order_detail_contact_list_layout);
        return (TextView) contacts.getChildAt(row).findViewById(R.id.widget_contact_item_contact_right_tv);
    }

    @Test
    public void confirmLoadingFromTheDetail() throws Exception {
        login();
        OrderDetailActivity activity = detail("O1003");
        TextView load = action(activity, 0);
        assertEquals("装货确认", load.getText().toString());
        load.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        waitFor(() -> ShadowToast.showedToast("装货确认成功"));
        assertEquals(3, backend.store.find("orders", "orderid", "O1003").optInt("state"));
        waitFor(() -> "已装货".equals(action(activity, 0).getText().toString()));
    }

    @Test
    public void loadingAnOrderAlreadyLoadedFails() throws Exception {
        login();
        OrderDetailActivity activity = detail("O1003");
        backend.store.find("orders", "orderid", "O1003").put("state", 3);
        action(activity, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        waitFor(() -> "订单状态已变更".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signedOrderShowsItsReceiptPhotoAndPayment() throws Exception {
        login();
        backend.putFile(BackendServer.FILES + "r1", new byte[]{1});
        backend.store.find("orders", "orderid", "O1005").put("receiptImages", new JSONArray().put("http://" + backend.getHost() + "/files/r1"));
        backend.store.list("trades").add(new JSONObject().put("userid", PHONE).put("kind", "income").put("orderNo", "SZ1005").put("amount", 120));
        OrderDetailActivity activity = detail("O1005");
        // The bill is rebuilt as answers come, and the activity caches its lookups: look in its container.
        LinearLayout bill = (LinearLayout) activity.findViewById(R.id.activity_order_detail_pay_list_layout);
        waitFor(() -> bill.getChildCount() > 0
                && ((LinearLayout) bill.getChildAt(0).findViewById(R.id.order_bill_attachments)).getChildCount() == 1);
        waitFor(() -> {
            activity.findViewById(R.id.activity_order_detail_order_state_layout).performClick();
            Intent map = shadowOf(activity).getNextStartedActivity();
            return map != null && "验证成功（已到账）".equals(((SameCityOrderDetail) map.getSerializableExtra("order")).progressEntityList.get(2).event);
        });
    }

    @Test
    public void verifyNeedsCodeOrPhotos() throws Exception {
        login();
        OrderEntity order = new OrderEntity();
        order.setOrderid("O1004");
        Intent intent = new Intent().putExtra("order", order).putExtra("addressId", 2);
        OrderVerifyActivity activity = Robolectric.buildActivity(OrderVerifyActivity.class, intent).setup().get();
        activity.findViewById(R.id.order_verify_confirm_button).performClick();
        waitFor(() -> "请输入验证码或者上传图片".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, backend.store.find("orders", "orderid", "O1004").optInt("state"));
    }

    @Test
    public void verifyByCodeSignsTheOrder() throws Exception {
        login();
        OrderEntity order = new OrderEntity();
        order.setOrderid("O1004");
        Intent intent = new Intent().putExtra("order", order).putExtra("addressId", 2);
        OrderVerifyActivity activity = Robolectric.buildActivity(OrderVerifyActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.order_verify_authcode_text)).setText("6688");
        activity.findViewById(R.id.order_verify_confirm_button).performClick();
        waitFor(activity::isFinishing);
        assertEquals(4, backend.store.find("orders", "orderid", "O1004").optInt("state"));
    }

    @Test
    public void verifyWithoutAnOrderIsRefused() throws Exception {
        login();
        OrderVerifyActivity activity = Robolectric.buildActivity(OrderVerifyActivity.class, new Intent().putExtra("addressId", 2)).setup().get();
        activity.findViewById(R.id.order_verify_confirm_button).performClick();
        waitFor(() -> "订单不能为空".equals(ShadowToast.getTextOfLatestToast()));
    }
}
