package com.alsalio.driver.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;

import com.alsalio.android.http.util.MD5;
import com.alsalio.android.user.activity.setting.ChangeNameActivity;
import com.alsalio.android.user.activity.setting.ChangePasswordActivity;
import com.alsalio.android.user.activity.setting.FirstPassActivity;
import com.alsalio.android.user.activity.setting.MoreActivity;
import com.alsalio.android.user.activity.setting.VersionInfoActivity;
import com.alsalio.driver.AppTestCase;
import com.alsalio.driver.R;
import com.alsalio.normandie.biz.BizLayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * First password and display name, password change by SMS code, logout, version check.
 */
public class AccountTest extends AppTestCase {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private JSONObject seededUser() {
        return backend.store.find("users", "userid", PHONE);
    }

    @Test
    public void firstPasswordIsSet() throws Exception {
        login();
        FirstPassActivity activity = Robolectric.buildActivity(FirstPassActivity.class).setup().get();
        type(activity, R.id.set_pass_et, "abc123");
        type(activity, R.id.repeat_pass_et, "abc123");
        activity.findViewById(R.id.next_btn).performClick();
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MD5.encode("abc123"), seededUser().getString("password"));
    }

    @Test
    public void firstPasswordRepeatMustMatch() throws Exception {
        login();
        FirstPassActivity activity = Robolectric.buildActivity(FirstPassActivity.class).setup().get();
        type(activity, R.id.set_pass_et, "abc123");
        type(activity, R.id.repeat_pass_et, "abc124");
        activity.findViewById(R.id.next_btn).performClick();
        assertEquals("密码不一致请重新输入", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void displayNameChanged() throws Exception {
        login();
        ChangeNameActivity activity = Robolectric.buildActivity(ChangeNameActivity.class).setup().get();
        type(activity, R.id.change_name_text, "李师傅");
        activity.findViewById(R.id.change_name_confirm_btn).performClick();
        waitFor(() -> activity.isFinishing());
        assertEquals("称呼设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("李师傅", seededUser().getString("username"));
        assertEquals("李师傅", BizLayer.getInstance().getUserModule().getCurrDriver().getDriverName());
    }

    private ChangePasswordActivity changePassword(String newPassword, boolean rightCode) throws Exception {
        login();
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        activity.findViewById(R.id.find_pwd_get_auth_code).performClick();
        waitFor(() -> backend.store.code(PHONE) != null);
        type(activity, R.id.find_pwd_auth_code, rightCode ? backend.store.code(PHONE) : "0000");
        type(activity, R.id.find_pwd_new_password, newPassword);
        type(activity, R.id.repeat_new_password, newPassword);
        activity.findViewById(R.id.change_pwd_confirm_btn).performClick();
        return activity;
    }

    @Test
    public void passwordChangedWithSmsCode() throws Exception {
        changePassword("xyz789", true);
        waitFor(() -> "密码设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MD5.encode("xyz789"), seededUser().getString("password"));
    }

    @Test
    public void wrongCodeKeepsPassword() throws Exception {
        changePassword("xyz789", false);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(MD5.encode(PASSWORD), seededUser().getString("password"));
    }

    @Test
    public void logoutEndsSession() throws Exception {
        login();
        String token = BizLayer.getInstance().getUserModule().getToken();
        MoreActivity activity = Robolectric.buildActivity(MoreActivity.class).setup().get();
        activity.findViewById(R.id.logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        waitFor(() -> "注销成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(BizLayer.getInstance().getUserModule().isLogin());
        assertNull(backend.store.user(token));
    }

    @Test
    public void manualCheckOffersNewerVersion() throws Exception {
        backend.store.list("versions").add(new JSONObject().put("type", "2").put("version", "4.2.0")
                .put("url", "/files/driver-4.2.0.apk").put("content", "修复若干问题").put("isForceUpdate", 0));
        VersionInfoActivity activity = Robolectric.buildActivity(VersionInfoActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.is_newest_version).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_version_view).getVisibility());
        assertEquals("修复若干问题", ((TextView) activity.findViewById(R.id.upgrade_content_tv)).getText().toString());
    }

    @Test
    public void manualCheckShowsNewest() throws Exception {
        VersionInfoActivity activity = Robolectric.buildActivity(VersionInfoActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.new_version_view).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.is_newest_version).getVisibility());
    }
}
