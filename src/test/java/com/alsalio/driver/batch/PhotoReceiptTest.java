package com.alsalio.driver.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alsalio.driver.R;
import com.alsalio.driver.activity.CTMSBatchSignActivity;
import com.alsalio.driver.activity.order.OrderTMSDetailActivity;
import com.alsalio.driver.activity.order.tmsverify.OrderVerifyTmsActivity;
import com.alsalio.normandie.entity.OrderDetailEntity;
import com.alsalio.odin.bridge.order.dto.MyOrderDetailDTO;
import com.umbra.common.util.JSONPack;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

/** My batches: sign with photos; same-city dispatch order: upload the receipt. */
public class PhotoReceiptTest extends BatchTestCase {

    private String uploadedUrl(int index) throws Exception {
        return new JSONArray(backend.store.list("uploads")).getJSONObject(index).getString("url");
    }

    @Test
    public void signBatchWithPhotos() throws Exception {
        login();
        JSONObject batch = backend.store.find("batches", "batchNumber", "PC20261202");
        JSONArray orders = batch.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            orders.getJSONObject(i).put("state", 3);
        }
        CTMSBatchSignActivity activity = Robolectric.buildActivity(CTMSBatchSignActivity.class,
                new Intent().putExtra("batchNum", "PC20261202")).setup().get();
        activity.findViewById(R.id.order_verify_take_photo_view).performClick();
        takePhoto(activity);
        activity.findViewById(R.id.order_verify_confirm_button).performClick();
        waitFor(activity::isFinishing);

        assertEquals("签收成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4, orders.getJSONObject(0).getInt("state"));
        assertEquals(uploadedUrl(0), batch.getJSONArray("receiptImages").getString(0));
        try (InputStream held = new URL(uploadedUrl(0)).openStream()) {
            assertEquals(0xFF, held.read()); // the photo's JPEG bytes, as taken
            assertEquals(0xD8, held.read());
        }
    }

    @Test
    public void uploadReceiptThenArrivalIsConfirmed() throws Exception {
        login();
        JSONObject t9001 = backend.store.find("allots", "allotId", 501).getJSONArray("orders").getJSONObject(0);
        OrderDetailEntity order = OrderDetailEntity.parseToLongHoalOrder(JSONPack.unpack(t9001, MyOrderDetailDTO.class));
        OrderTMSDetailActivity detail = Robolectric.buildActivity(OrderTMSDetailActivity.class,
                new Intent().putExtra("order", order)).setup().get();
        ViewGroup contacts = (ViewGroup) detail.findViewById(R.id.activity_order_detail_contact_list_layout);
        contacts.getChildAt(contacts.getChildCount() - 1).findViewById(R.id.widget_contact_item_contact_right_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();

        OrderVerifyTmsActivity verify = Robolectric.buildActivity(OrderVerifyTmsActivity.class, open).setup().get();
        verify.findViewById(R.id.order_verify_take_photo_view).performClick();
        takePhoto(verify);
        View confirm = verify.findViewById(R.id.order_verify_confirm_button);
        confirm.performClick();
        waitFor(verify::isFinishing);
        assertEquals(uploadedUrl(0), t9001.getJSONArray("receiptImages").getString(0));

        shadowOf(detail).receiveResult(open, Activity.RESULT_OK, shadowOf(verify).getResultIntent());
        waitFor(() -> "确认成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(t9001.getBoolean("finished"));
    }
}
