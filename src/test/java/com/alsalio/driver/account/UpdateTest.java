package com.alsalio.driver.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsalio.android.user.util.FileUtil;
import com.alsalio.android.user.util.PinyinUtil;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.driver.AppTestCase;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.MainActivity;
import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.activity.config.TestAddress;
import com.alsalio.normandie.activity.config.TestAddressChoiceActivity;
import com.alsalio.normandie.activity.config.TestConvertActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.settting.daomanager.CityDaoManager;
import com.alsalio.normandie.network.config.HostConfig;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.umbra.common.bridge.pool.UmbraTPoolManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

/** Version check, APK download and install; hot patch; debug environment and test address. */
@Config(shadows = SystemDownloads.class)
public class UpdateTest extends AppTestCase {

    private static final byte[] APK = "driver 4.2.0".getBytes(StandardCharsets.UTF_8);

    @After
    public void backToRelease() {
        HessianUrlManager.getInstance().setmEnvironmentType(1);
        TestAddress.setAddress(null);
        AMapLocationClient.setDeviceLocation(null);
    }

    /** A newer release whose APK the stand-in holds. */
    private void release(int isForceUpdate) throws Exception {
        backend.putFile("/files/driver-4.2.0.apk", APK);
        backend.store.list("versions").add(new JSONObject().put("type", "2").put("version", "4.2.0")
                .put("url", "/files/driver-4.2.0.apk").put("content", "修复若干问题").put("isForceUpdate", isForceUpdate));
    }

    /** The home screen, with the app in front (the version answer shows only then). */
    private static MainActivity home() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).signatures =
                new Signature[]{new Signature("00")};
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(context, MainActivity.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The dialog on screen whose view id shows the text, or null. */
    private static Dialog dialog(int id, String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? dialog.findViewById(id) : null;
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                return dialog;
            }
        }
        return null;
    }

    /** The next activity the screen started whose action or class is the name; others are skipped. */
    private static Intent next(Activity activity, String action) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (action.equals(intent.getAction()) || action.equals(intent.getComponent() == null ? null
                    : intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        release(0);
        Robolectric.setupContentProvider(SystemDownloads.Provider.class, "downloads");
        login();
        MainActivity activity = home();
        waitFor(() -> dialog(R.id.title, "立即升级") != null);
        dialog(R.id.title, "立即升级").findViewById(R.id.right_button).performClick();
        Dialog downloading = dialog(R.id.downloading_version, "版本4.2.0");
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = next(activity, Intent.ACTION_VIEW)) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertArrayEquals(APK, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
        waitFor(() -> !downloading.isShowing());
    }

    @Test
    public void forcedUpdateRefusedClosesScreen() throws Exception {
        release(1);
        login();
        MainActivity activity = home();
        waitFor(() -> dialog(R.id.title, "重要升级") != null);
        dialog(R.id.title, "重要升级").findViewById(R.id.left_button).performClick();
        waitFor(activity::isFinishing);
    }

    private static String md5(byte[] data) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    /**
     * Lets the patch check that the app's start posted run and waits until it is done (the
     * background pool runs one task at a time).
     */
    private File checkPatch(byte[] patch, String md5) throws Exception {
        backend.putFile("/files/patch-4.1.4.apatch", patch);
        backend.store.list("patches").add(new JSONObject().put("clientType", 2).put("appVersion", "4.1.4")
                .put("md5", md5).put("url", "/files/patch-4.1.4.apatch"));
        ShadowLooper.idleMainLooper();
        AtomicBoolean done = new AtomicBoolean();
        UmbraTPoolManager.submitHideTask(() -> done.set(true));
        waitFor(done::get);
        return new File(AbsApplication.app.getFilesDir(), "apatch/4.1.4_" + md5 + ".apatch");
    }

    @Test
    public void patchDownloadedAndLoaded() throws Exception {
        byte[] patch = "patch for 4.1.4".getBytes(StandardCharsets.UTF_8);
        File loaded = checkPatch(patch, md5(patch));
        assertArrayEquals(patch, Files.readAllBytes(loaded.toPath()));
        assertEquals(new File(FileUtil.getDirector("patch"), loaded.getName()).getAbsolutePath(),
                SharedPreferenceUtil.getString("patch-apk-name"));
    }

    @Test
    public void patchNotMatchingItsMd5IsDropped() throws Exception {
        String md5 = md5("another patch".getBytes(StandardCharsets.UTF_8));
        assertFalse(checkPatch("patch for 4.1.4".getBytes(StandardCharsets.UTF_8), md5).exists());
        assertFalse(new File(FileUtil.getDirector("patch"), "4.1.4_" + md5).exists());
        assertFalse(SharedPreferenceUtil.getString("patch-apk-name").contains(md5));
    }

    @Test
    public void debugSwitchAndTestAddressStayOnThisMachine() throws Exception {
        // ICU's pinyin rules, which the city list needs, load once and slowly here: not inside a wait
        PinyinUtil.getCityPinyin("深圳市");
        login();
        HessianUrlManager.getInstance().setmEnvironmentType(0);
        MainActivity home = home();
        for (int i = 0; i < 8; i++) {
            home.findViewById(R.id.test_view).performClick();
        }
        TestConvertActivity convert = Robolectric.buildActivity(TestConvertActivity.class,
                next(home, TestConvertActivity.class.getName())).setup().get();
        GridView cities = (GridView) convert.findViewById(R.id.city_choice_gv);
        waitFor(() -> cities.getAdapter().getCount() > 0);
        assertEquals("广州市", new CityDaoManager().getCityByCode("440100").getName());

        ((EditText) convert.findViewById(R.id.service_input_et)).setText("7");
        convert.findViewById(R.id.service_sure_tv).performClick();
        assertEquals("切换成功", ShadowToast.getTextOfLatestToast());
        assertEquals(HostConfig.getBaseUrl() + "/odin/hessian", HessianUrlManager.BASE_ODIN_URL);
        assertEquals(HostConfig.getBaseUrl() + "/odin/servlet/gate/single", HessianUrlManager.getInstance().getSingleUrl());

        cities.performItemClick(cities.getAdapter().getView(0, null, cities), 0, 0);
        Intent choose = shadowOf(convert).getNextStartedActivityForResult().intent;
        TestAddressChoiceActivity choice = Robolectric.buildActivity(TestAddressChoiceActivity.class, choose).setup().get();
        ((EditText) choice.findViewById(R.id.address_edit_et)).setText("Freight Yard");
        ListView places = (ListView) choice.findViewById(R.id.search_lv);
        waitFor(() -> places.getAdapter().getCount() > 0);
        places.getAdapter().getView(0, null, places).findViewById(R.id.main).performClick();
        shadowOf(convert).receiveResult(choose, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());

        // the driver's position uploaded is now the test address, not the device's fix
        AMapLocation fix = new AMapLocation();
        fix.setLatitude(30.9);
        fix.setLongitude(121.0);
        fix.setCityCode("021");
        AMapLocationClient.setDeviceLocation(fix);
        BizLayer.getInstance().getLocationMudule().startDriverLocation();
        waitFor(() -> backend.store.find("locations", "userid", PHONE) != null);
        assertEquals(31.2041, backend.store.find("locations", "userid", PHONE).getDouble("lat"), 1e-6);
    }
}
