package com.alsalio.driver.batch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;

import com.alsalio.android.user.entity.DriverReceiptEntity;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.receipt.BarcodeInputActivity;
import com.alsalio.driver.activity.receipt.BarcodeScanActivity;
import com.alsalio.driver.activity.receipt.ConfirmationActivity;
import com.alsalio.driver.activity.receipt.DeliveryTypeActivity;
import com.alsalio.driver.service.DemoIntentService;
import com.alsalio.driver.service.DemoPushService;
import com.google.zxing.client.android.camera.CameraManager;
import com.igexin.sdk.PushManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

/** Hand the paper receipt back (envelope barcode, delivery type, confirm); batch and task push notices. */
public class ReceiptPushTest extends BatchTestCase {

    @After
    public void takeCodeAway() {
        CameraManager.showCode(null);
    }

    /** Opens the scanner on a phone with a camera the app may use, set to silent: the scanner plays no beep. */
    private BarcodeScanActivity scanner(Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        return Robolectric.buildActivity(BarcodeScanActivity.class, intent).setup().get();
    }

    /** Opens the scanner, lets the camera surface come up and holds the code in front of it. */
    private Intent scan(Intent intent, String code) throws Exception {
        BarcodeScanActivity activity = scanner(intent);
        activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.preview_view)).getHolder());
        CameraManager.showCode(code);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private JSONObject receipt(String orderId) {
        return backend.store.find("receipts", "orderId", orderId);
    }

    @Test
    public void scanEnvelopeThenMailIt() throws Exception {
        login();
        DriverReceiptEntity entity = new DriverReceiptEntity();
        entity.orderId = "B1203";
        Intent next = scan(new Intent().putExtra("driverReceiptEntity", entity), "AB12345678");
        assertEquals(DeliveryTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("AB12345678", receipt("B1203").getString("barCode"));

        DeliveryTypeActivity type = Robolectric.buildActivity(DeliveryTypeActivity.class, next).setup().get();
        type.findViewById(R.id.cover_mail).performClick();
        type.findViewById(R.id.submit_btn).performClick();
        next = shadowOf(type).getNextStartedActivity();
        assertEquals(BarcodeScanActivity.class.getName(), next.getComponent().getClassName());

        next = scan(next, "SF1234567890");
        assertEquals(ConfirmationActivity.class.getName(), next.getComponent().getClassName());
        ConfirmationActivity confirm = Robolectric.buildActivity(ConfirmationActivity.class, next).setup().get();
        confirm.findViewById(R.id.receipt_confirm2_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        waitFor(() -> confirm.isFinishing());
        assertEquals(3, receipt("B1203").getInt("deliveryType"));
        assertEquals("SF1234567890", receipt("B1203").getString("expressNO"));
    }

    @Test
    public void skipEnvelopeHandToFreight() throws Exception {
        login();
        DriverReceiptEntity entity = new DriverReceiptEntity();
        entity.orderId = "B1203";
        BarcodeScanActivity scanner = scanner(new Intent().putExtra("driverReceiptEntity", entity));
        scanner.getRightButton().performClick();
        DeliveryTypeActivity type = Robolectric.buildActivity(DeliveryTypeActivity.class,
                shadowOf(scanner).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, type.findViewById(R.id.tracking_number).getVisibility());
        type.findViewById(R.id.cover_freight).performClick();
        type.findViewById(R.id.submit_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        waitFor(() -> type.isFinishing());
        assertEquals(2, receipt("B1203").getInt("deliveryType"));
    }

    @Test
    public void typedBarcodeTooShort() throws Exception {
        login();
        DriverReceiptEntity entity = new DriverReceiptEntity();
        entity.orderId = "B1203";
        BarcodeInputActivity activity = Robolectric.buildActivity(BarcodeInputActivity.class,
                new Intent().putExtra("driverReceiptEntity", entity)).setup().get();
        ((EditText) activity.findViewById(R.id.barcode_edittext)).setText("AB123");
        activity.findViewById(R.id.submit_btn).performClick();
        assertEquals("条形码异常，请再试一次", ShadowToast.getTextOfLatestToast());
        assertEquals(null, receipt("B1203"));
    }

    @Test
    public void newBatchNoticeNotifies() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PushManager.getInstance().initialize(app, DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(app, DemoIntentService.class);
        JSONObject message = new JSONObject().put("id", "m1").put("name", "GenericMessage").put("messageId", "m1")
                .put("messageState", 0).put("form", "tms").put("timestamp", System.currentTimeMillis() / 1000)
                .put("hasNotify", true).put("body", new JSONObject().put("type", 1).put("message", "批次DB20261203待您装货"));
        Intent intent = PushManager.getInstance().deliverPayload(message.toString().getBytes(StandardCharsets.UTF_8));
        Robolectric.buildIntentService(DemoIntentService.class, intent).create().get().onHandleIntent(intent);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).getAllNotifications().size() > 0);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("您有新的批次任务", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("批次DB20261203待您装货", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
