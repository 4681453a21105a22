package com.alsalio.driver.order;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alsalio.driver.AppTestCase;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.order.BatchSignActivity;
import com.alsalio.driver.activity.order.OrderDetailActivity;
import com.alsalio.driver.activity.order.verify.OrderVerifyActivity;
import com.alsalio.normandie.entity.order.OrderEntity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Bulk sign by warehouse number with photos; sign-off verification by photos. */
public class PhotoSignTest extends AppTestCase {

    @Test
    public void bulkSignByWarehouseNumberWithPhotos() throws Exception {
        login();
        BatchSignActivity activity = Robolectric.buildActivity(BatchSignActivity.class, new Intent()).setup().get();
        activity.findViewById(R.id.order_verify_take_photo_view).performClick();
        takePhoto(activity);
        ((EditText) activity.findViewById(R.id.batch_sign_warehouse_num)).setText("CK1004");
        activity.findViewById(R.id.order_verify_confirm_button).performClick();
        waitFor(activity::isFinishing);

        JSONObject order = backend.store.find("orders", "orderid", "O1004");
        assertEquals(4, order.optInt("state"));
        JSONArray uploads = new JSONArray(backend.store.list("uploads"));
        assertEquals(1, uploads.length());
        assertEquals(uploads.getJSONObject(0).getString("url"), order.getJSONArray("receiptImages").getString(0));
    }

    @Test
    public void verifyByPhotoSignsTheOrder() throws Exception {
        login();
        OrderEntity order = new OrderEntity();
        order.setOrderid("O1004");
        Intent intent = new Intent().putExtra("order", order).putExtra("addressId", 2);
        OrderVerifyActivity activity = Robolectric.buildActivity(OrderVerifyActivity.class, intent).setup().get();
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.order_verify_upload_pic_layout).performClick();
            takePhoto(activity);
        }
        activity.findViewById(R.id.order_verify_confirm_button).performClick();
        waitFor(activity::isFinishing);

        JSONObject signed = backend.store.find("orders", "orderid", "O1004");
        assertEquals(4, signed.optInt("state"));
        assertEquals(2, signed.getJSONArray("verify_list").getJSONObject(0).getInt("state"));
        assertEquals(2, activity.getIntent().getIntExtra("verifyType", 0));
        // Reopened, the order's bill shows both photos as attachments.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", "O1004");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
        LinearLayout bill = (LinearLayout) detail.findViewById(R.id.activity_order_detail_pay_list_layout);
        waitFor(() -> bill.getChildCount() > 0
                && ((LinearLayout) bill.getChildAt(0).findViewById(R.id.order_bill_attachments)).getChildCount() == 2);
    }
}
