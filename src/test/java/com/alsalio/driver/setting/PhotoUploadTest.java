package com.alsalio.driver.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.ImageDecoder;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alsalio.driver.AppTestCase;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.DriverDetailActivity;
import com.alsalio.driver.activity.setting.DriverVerifyActivity;
import com.alsalio.driver.activity.setting.RegisterCompleted;
import com.alsalio.normandie.biz.BizLayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowToast;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

/** Head photo upload in the personal center; driver certification upload. */
public class PhotoUploadTest extends AppTestCase {

    @Test
    @Config(shadows = PhotoUploadTest.FileImageDecoder.class) // the screen decodes the cropped photo it shows
    public void headPhotoIsUploaded() throws Exception {
        login();
        DriverDetailActivity detail = Robolectric.buildActivity(DriverDetailActivity.class).setup().get();
        final Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        detail.findViewById(R.id.header_img).performClick();
        takePhoto(detail);

        final JSONObject user = backend.store.find("users", "userid", PHONE);
        waitFor(() -> user.optString("iconUrl").equals(BizLayer.getInstance().getUserModule().getCurrDriver().getIconUrl()));
        JSONArray uploads = new JSONArray(backend.store.list("uploads"));
        assertEquals(1, uploads.length());
        assertEquals(uploads.getJSONObject(0).getString("url"), user.getString("iconUrl"));
        // the stand-in serves the photo at that URL: the rounded PNG the screen made of it
        try (InputStream held = new URL(user.getString("iconUrl")).openStream()) {
            assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(held.readAllBytes(), 4));
        }
    }

    @Test
    public void certificationPhotosAreUploaded() throws Exception {
        login();
        DriverVerifyActivity verify = Robolectric.buildActivity(DriverVerifyActivity.class, new Intent()).setup().get();
        for (int slot : new int[]{R.id.driver_picture1, R.id.driver_picture2, R.id.driver_picture3}) {
            verify.findViewById(slot).performClick();
            PopupWindow lead = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            lead.getContentView().findViewById(R.id.to_take_photo_tv).performClick();
            takePhoto(verify);
        }
        ((EditText) verify.findViewById(R.id.driver_text1)).setText("11010519491231002X");
        ((EditText) verify.findViewById(R.id.driver_text3)).setText("LSVAM4187C2184847");
        verify.findViewById(R.id.driver_verify_button).performClick();
        waitFor(verify::isFinishing);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(RegisterCompleted.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        JSONObject images = new JSONObject(backend.store.find("users", "userid", PHONE).getJSONObject("driver").getString("images"));
        assertEquals(3, images.length());
        JSONObject saved = new JSONObject(BizLayer.getInstance().getUserModule().getCurrDriver().getImages());
        assertEquals(images.getString("car_picture"), saved.getString("car_picture"));
    }

    /**
     * Legacy graphics lets ImageDecoder read a file only as a stream: the screen shows the cropped
     * photo by its file URI, which SDK 35 opens as a file descriptor. Reads that descriptor as a stream.
     */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) throws IOException {
            return ImageDecoder_nCreateInputStream(new FileInputStream(fd), null, src);
        }
    }
}
