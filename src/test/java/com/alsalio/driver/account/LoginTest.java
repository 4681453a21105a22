package com.alsalio.driver.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alsalio.driver.AppTestCase;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.MainActivity;
import com.alsalio.driver.activity.setting.DriverVerifyActivity;
import com.alsalio.android.user.activity.DriverGroupInfoActivity;
import com.alsalio.android.user.activity.user.LoginActivity;
import com.alsalio.android.user.activity.user.RegisterStep1Activity;
import com.alsalio.android.http.util.MD5;
import com.alsalio.driver.service.DemoIntentService;
import com.alsalio.driver.service.DemoPushService;
import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.service.user.api.v1.AccountService;
import com.caucho.hessian.client.HessianProxyFactory;
import com.igexin.sdk.PushManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Password login, SMS / voice code login, driver registration, forced re-login,
 * against the stand-in.
 */
public class LoginTest extends AppTestCase {

    private static final String NEW_PHONE = "13900000002";

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private LoginActivity passLogin(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("passlogin", 1)).setup().get();
        type(activity, R.id.pass_login_userid, phone);
        type(activity, R.id.pass_login_password, password);
        activity.findViewById(R.id.pass_login_btn).performClick();
        return activity;
    }

    /** Asks for the code on the code login screen and reads it off the phone (the stand-in). */
    private LoginActivity codeLoginWithCodeSent(String phone) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.code_login_userid, phone);
        activity.findViewById(R.id.code_login_get_authcode).performClick();
        waitFor(() -> backend.store.code(phone) != null);
        return activity;
    }

    @Test
    public void passwordLoginOpensMain() throws Exception {
        LoginActivity activity = passLogin(PHONE, PASSWORD);
        waitFor(() -> activity.isFinishing());
        assertTrue(BizLayer.getInstance().getUserModule().isLogin());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PHONE, backend.store.user(BizLayer.getInstance().getUserModule().getToken()).optString("userid"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        passLogin(PHONE, "654321");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(BizLayer.getInstance().getUserModule().isLogin());
    }

    @Test
    public void malformedPhoneRejected() {
        passLogin("1380000", PASSWORD);
        assertEquals("手机号码格式不正确！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsCodeLogin() throws Exception {
        LoginActivity activity = codeLoginWithCodeSent(PHONE);
        type(activity, R.id.code_login_password, backend.store.code(PHONE));
        activity.findViewById(R.id.code_login_btn).performClick();
        waitFor(() -> activity.isFinishing());
        assertTrue(BizLayer.getInstance().getUserModule().isLogin());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void voiceCodeIsSent() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.code_login_userid, PHONE);
        activity.findViewById(R.id.not_catch_tv).performClick();
        waitFor(() -> backend.store.code(PHONE) != null);
    }

    @Test
    public void wrongCodeShowsServerMessage() throws Exception {
        LoginActivity activity = codeLoginWithCodeSent(PHONE);
        type(activity, R.id.code_login_password, "0000");
        activity.findViewById(R.id.code_login_btn).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(BizLayer.getInstance().getUserModule().isLogin());
    }

    @Test
    public void registerCreatesDriverAccount() throws Exception {
        RegisterStep1Activity activity = Robolectric.buildActivity(RegisterStep1Activity.class).setup().get();
        type(activity, R.id.register_phone, NEW_PHONE);
        activity.findViewById(R.id.register_get_authcode).performClick();
        waitFor(() -> backend.store.code(NEW_PHONE) != null);
        type(activity, R.id.register_auth_code, backend.store.code(NEW_PHONE));
        activity.findViewById(R.id.next_btn).performClick();
        waitFor(() -> activity.isFinishing());
        JSONObject user = backend.store.find("users", "userid", NEW_PHONE);
        assertNotNull(user);
        assertEquals(0, user.getJSONObject("driver").getInt("state"));
        assertTrue(BizLayer.getInstance().getUserModule().isLogin());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DriverVerifyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isRegister", false));
    }

    @Test
    public void shortPhoneRejected() {
        RegisterStep1Activity activity = Robolectric.buildActivity(RegisterStep1Activity.class).setup().get();
        type(activity, R.id.register_phone, "139000000021");
        activity.findViewById(R.id.register_get_authcode).performClick();
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void kickedOfflineWhenLoggedInElsewhere() throws Exception {
        login();
        String token = BizLayer.getInstance().getUserModule().getToken();
        // the push client runs while logged in (MainService starts it so)
        PushManager.getInstance().initialize(AbsApplication.app, DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(AbsApplication.app, DemoIntentService.class);
        while (shadowOf(AbsApplication.app).getNextStartedService() != null) {
            // the client's own start-up intents
        }
        // the same account logs in on another phone
        AccountService otherPhone = (AccountService) new HessianProxyFactory().create(AccountService.class,
                "http://" + backend.getHost() + "/user-account/app/account_service");
        assertEquals(200, otherPhone.userLogin(PHONE, 2, MD5.encode(PASSWORD), null).getStatus());
        assertEquals(null, backend.store.user(token));
        Intent pushed = shadowOf(AbsApplication.app).getNextStartedService();
        Robolectric.buildIntentService(DemoIntentService.class, pushed).create().get().onHandleIntent(pushed);
        waitFor(() -> !BizLayer.getInstance().getUserModule().isLogin());
        NotificationManager manager = (NotificationManager) AbsApplication.app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).getNotification(0x1020) != null);
        assertEquals("被迫下线", shadowOf(shadowOf(manager).getNotification(0x1020)).getContentTitle());
    }

    @Test
    public void invalidTokenLeadsToLogin() throws Exception {
        login();
        // the session ends on the server; the team screen's request carries the app's context
        backend.store.logout(BizLayer.getInstance().getUserModule().getToken());
        Robolectric.buildActivity(DriverGroupInfoActivity.class).setup();
        waitFor(() -> !BizLayer.getInstance().getUserModule().isLogin());
        Intent next = shadowOf(AbsApplication.app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
