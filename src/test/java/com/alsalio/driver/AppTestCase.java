package com.alsalio.driver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.user.hessian.response.UserAccountResponse;
import com.alsalio.normandie.database.UserEntity;
import com.alsalio.normandie.network.config.HostConfig;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import standin.BackendServer;

/**
 * Base of the tests that run the app against the backend stand-in, started in-process on a free
 * loopback port; the app's one host setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** The seeded driver account. */
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";

    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // Some screens animate for ever: frames come only as the clock is advanced.
        ShadowChoreographer.setPaused(true);
        // The device plays each sound the app opens (its assets) as a short one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        backend = BackendServer.start(0);
        HostConfig.setHost(backend.getHost());
        // The URL list outlives a test in its singleton: it is read again from this test's stand-in
        // (its reply comes on the HTTP client's thread, so the main looper is left alone).
        HessianUrlManager.getInstance().loadUrls();
        long end = System.currentTimeMillis() + 30000;
        while (!HessianUrlManager.getInstance().get("user").contains(backend.getHost())) {
            assertTrue("URL list not read", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /**
     * Each test starts logged out, as a fresh start of the app would: the user module is a
     * singleton that outlives the test's application and would keep the last test's session.
     */
    @Before
    public void startLoggedOut() {
        BizLayer.getInstance().getUserModule().setNoUser();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Idles the main looper until the condition holds (asynchronous results), at most 30 s. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    /** Logs the seeded driver in through the app's own login call. */
    protected void login() throws Exception {
        BizLayer.getInstance().getUserModule().passLogin(PHONE, PASSWORD, new UserAccountResponse() {
            @Override
            public void onUserSuccess(UserEntity entity) {
            }

            @Override
            public void onFailed(String message) {
                throw new AssertionError(message);
            }
        });
        // The app's modules outlive a test: wait until the session in use is this stand-in's.
        waitFor(() -> BizLayer.getInstance().getUserModule().isLogin()
                && backend.store.user(AccountUtil.getAuthToken()) != null);
    }

    /**
     * Takes a photo through the picture dialog the activity has open, as the user would: taps
     * "take photo", then answers the camera (and the crop screen, when the app asks for one) by
     * writing a small real JPEG to the file the app named in EXTRA_OUTPUT and handing the result
     * back to the activity.
     */
    protected void takePhoto(Activity activity) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        ShadowActivity.IntentForResult request;
        while ((request = shadowOf(activity).peekNextStartedActivityForResult()) != null
                && (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.intent.getAction())
                || "com.android.camera.action.CROP".equals(request.intent.getAction()))) {
            shadowOf(activity).getNextStartedActivityForResult();
            Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                    new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        }
    }
}
