package com.alsalio.driver.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsalio.android.user.activity.setting.MoreActivity;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.driver.AppTestCase;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.DriverDetailActivity;
import com.alsalio.driver.activity.TeamInfoActivity;
import com.alsalio.driver.activity.setting.AddToGroupActivity;
import com.alsalio.driver.activity.setting.DriverInfoActivity;
import com.alsalio.driver.activity.setting.VerifyInfoActivity;
import com.alsalio.driver.activity.setting.KeepAliveModeActivity;
import com.alsalio.driver.activity.setting.PhonePushNote;
import com.alsalio.driver.activity.setting.SettingActivity;
import com.alsalio.driver.activity.setting.SettingDeliveryDestination;
import com.alsalio.driver.activity.setting.StandbyAreaActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.entity.TeamGroupEntity;
import com.alsalio.normandie.service.MessageCenter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings hub, order-receiving settings, areas, keep-alive, profile and teams. */
public class SettingTest extends AppTestCase {

    private JSONObject setting() {
        JSONObject record = backend.store.find("settings", "userid", PHONE);
        return record == null ? new JSONObject() : record.optJSONObject("setting");
    }

    private JSONObject team(String gid) {
        return backend.store.find("teams", "groupId", gid);
    }

    @Override
    protected void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        try {
            super.waitFor(condition);
        } catch (AssertionError e) {
            throw new AssertionError("timed out; toast " + ShadowToast.getTextOfLatestToast() + "; settings "
                    + backend.store.list("settings") + "; teams " + backend.store.list("teams"));
        }
    }

    private boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressOnTitleSendsLogReport() throws Exception {
        login();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.actionbar_layout).performLongClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !backend.store.list("uploads").isEmpty());
    }

    @Test
    public void settingsSavedComeBackOnNextRead() throws Exception {
        login();
        SharedPreferenceUtil.setValue("drtpt", "0");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CheckBox ltl = (CheckBox) settings.findViewById(R.id.setting_receive_frag_switch);
        ltl.performClick();
        waitFor(() -> "1".equals(setting().optString("transportType")));

        settings.findViewById(R.id.setting_distance).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView distances = (ListView) dialog.findViewById(R.id.setting_distance_listview);
        shadowOf(distances).performItemClick(1);
        waitFor(() -> "5".equals(setting().optString("maxKm")) && "5".equals(SharedPreferenceUtil.getString("drms")));

        // A fresh read: what the stand-in holds is shown again.
        SharedPreferenceUtil.setValue("drtpt", "0");
        SharedPreferenceUtil.setValue("drms", "");
        final SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitFor(() -> "5公里".equals(((TextView) again.findViewById(R.id.setting_distance_textview)).getText().toString())
                && !((CheckBox) again.findViewById(R.id.setting_receive_frag_switch)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.setting_receive_full_switch)).isChecked());
    }

    @Test
    public void oneTransportTypeStaysOn() throws Exception {
        login();
        SharedPreferenceUtil.setValue("drtpt", "0");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        final CheckBox ltl = (CheckBox) settings.findViewById(R.id.setting_receive_frag_switch);
        CheckBox full = (CheckBox) settings.findViewById(R.id.setting_receive_full_switch);
        ltl.performClick();
        // the screen's own first read may come back after the click: wait for the state it settles on
        waitFor(() -> ltl.isEnabled() && !ltl.isChecked() && "1".equals(setting().optString("transportType")));
        full.performClick();
        assertEquals("您已关闭零担消息，不可再关闭整车消息", ShadowToast.getTextOfLatestToast());
        assertTrue(full.isChecked());
        assertEquals("1", setting().optString("transportType"));
    }

    @Test
    public void standbyAreaIsSaved() throws Exception {
        login();
        BizLayer.getInstance().getSettingModule().setCurrentCity("440300", "深圳市");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_waiting_area).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(StandbyAreaActivity.class.getName(), open.getComponent().getClassName());

        StandbyAreaActivity area = Robolectric.buildActivity(StandbyAreaActivity.class, open).setup().get();
        final ListView streets = (ListView) area.findViewById(R.id.address_list_street);
        waitFor(() -> streets.getAdapter() != null && streets.getAdapter().getCount() == 2);
        shadowOf(streets).populateItems();
        streets.getChildAt(1).performClick();
        assertTrue(area.isFinishing());
        assertEquals(100, shadowOf(area).getResultCode());

        shadowOf(settings).receiveResult(open, 100, shadowOf(area).getResultIntent());
        assertEquals("蛇口街道", ((TextView) settings.findViewById(R.id.setting_waiting_area_textview)).getText().toString());
        waitFor(() -> backend.store.find("users", "userid", PHONE).optJSONObject("hostAddress") != null);
        assertEquals("蛇口街道", backend.store.find("users", "userid", PHONE).getJSONObject("hostAddress").getString("name"));
    }

    @Test
    public void destinationDistrictsSaved() throws Exception {
        login();
        SharedPreferenceUtil.setValue("ddlides", "");
        BizLayer.getInstance().getSettingModule().setCurrentCity("440300", "深圳市");
        SettingDeliveryDestination screen = Robolectric.buildActivity(SettingDeliveryDestination.class).setup().get();
        final GridView grid = (GridView) screen.findViewById(R.id.destination_gridview);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        // All start chosen; none chosen is refused.
        screen.findViewById(R.id.destination_select_all).performClick();
        screen.getRightButton().performClick();
        assertEquals("请至少选择1个区域", ShadowToast.getTextOfLatestToast());

        shadowOf(grid).populateItems();
        grid.getChildAt(1).findViewById(R.id.district_name).performClick();
        screen.getRightButton().performClick();
        waitFor(() -> setting().has("district"));
        assertEquals("[\"福田区\"]", setting().getString("district"));
        waitFor(() -> toast("设置成功"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void noCityNoDestinations() throws Exception {
        login();
        BizLayer.getInstance().getSettingModule().clearCityInfo();
        SettingDeliveryDestination screen = Robolectric.buildActivity(SettingDeliveryDestination.class).setup().get();
        assertEquals("无法获取当前城市，此功能暂无法使用", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void keepAliveModeToggles() throws Exception {
        KeepAliveModeActivity screen = Robolectric.buildActivity(KeepAliveModeActivity.class).setup().get();
        CheckBox keep = (CheckBox) screen.findViewById(R.id.keep_alive_switch);
        assertFalse(keep.isChecked());
        keep.performClick();
        assertEquals(1, SharedPreferenceUtil.getInt("keepalivemode"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.keep_alive_tip_on).getVisibility());

        // each brand's help opens the system settings from its layout
        for (String brand : new String[]{"xiaomi", "huawei", "meizu", "vivo", "oppo"}) {
            ShadowBuild.setManufacturer(brand);
            PhonePushNote note = Robolectric.buildActivity(PhonePushNote.class).setup().get();
            note.findViewById(R.id.push_note_setting).performClick();
            assertEquals(Settings.ACTION_SETTINGS, shadowOf(note).getNextStartedActivity().getAction());
        }
    }

    @Test
    public void profileShowsDriverAndTeams() throws Exception {
        login();
        backend.store.find("orders", "orderid", "O1005").put("distance", 12);
        final DriverDetailActivity detail = Robolectric.buildActivity(DriverDetailActivity.class).setup().get();
        final android.view.ViewGroup teams = (android.view.ViewGroup) detail.findViewById(R.id.driver_detail_team_list_layout);
        waitFor(() -> teams.getChildCount() == 1);
        assertEquals("南山快运队", ((TextView) teams.getChildAt(0).findViewById(R.id.team_name)).getText().toString());
        assertEquals("分成80%", ((TextView) teams.getChildAt(0).findViewById(R.id.sharing_ratio)).getText().toString());
        waitFor(() -> "5.0".equals(((TextView) detail.findViewById(R.id.driver_detail_rate_point)).getText().toString()));
        assertEquals("138****0001", ((TextView) detail.findViewById(R.id.driver_detail_phone)).getText().toString());
        waitFor(() -> "1".equals(((TextView) detail.findViewById(R.id.driver_detail_deal_vol)).getText().toString()));
        assertEquals("12", ((TextView) detail.findViewById(R.id.driver_detail_mileage)).getText().toString());

        // Certification info, and from there the driver info form.
        detail.getRightButton().performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(VerifyInfoActivity.class.getName(), open.getComponent().getClassName());
        VerifyInfoActivity verify = Robolectric.buildActivity(VerifyInfoActivity.class, open).setup().get();
        verify.getRightButton().performClick();
        Intent form = shadowOf(verify).getNextStartedActivity();
        assertEquals(DriverInfoActivity.class.getName(), form.getComponent().getClassName());

        // Saving the form keeps the new car number on the driver's record.
        DriverInfoActivity info = Robolectric.buildActivity(DriverInfoActivity.class, form).setup().get();
        final android.view.ViewGroup fields = (android.view.ViewGroup) ((android.view.ViewGroup) info.findViewById(R.id.parent_layout)).getChildAt(0);
        waitFor(() -> ((android.widget.Spinner) fields.getChildAt(5)).getAdapter() != null);
        ((android.widget.EditText) fields.getChildAt(3)).setText("粤B54321");
        fields.getChildAt(6).performClick();
        waitFor(() -> toast("资料已提交"));
        assertEquals("粤B54321", backend.store.find("users", "userid", PHONE).getJSONObject("driver").getString("carNumber"));
    }

    @Test
    public void quitTeamIsGoneFromProfile() throws Exception {
        login();
        final DriverDetailActivity detail = Robolectric.buildActivity(DriverDetailActivity.class).setup().get();
        final android.view.ViewGroup teams = (android.view.ViewGroup) detail.findViewById(R.id.driver_detail_team_list_layout);
        waitFor(() -> teams.getChildCount() == 1);
        teams.getChildAt(0).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(TeamInfoActivity.class.getName(), open.getComponent().getClassName());

        TeamInfoActivity info = Robolectric.buildActivity(TeamInfoActivity.class, open).setup().get();
        assertEquals("南山快运队", ((TextView) info.findViewById(R.id.team_name)).getText().toString());
        assertEquals("20%", ((TextView) info.findViewById(R.id.team_leader_sharing)).getText().toString());
        assertEquals("80%", ((TextView) info.findViewById(R.id.driver_income)).getText().toString());
        info.findViewById(R.id.team_quit_btn).performClick();
        waitFor(() -> toast("已退出该车队"));
        assertEquals(2, shadowOf(info).getResultCode());
        assertEquals(0, team("G100").getJSONArray("members").length());

        shadowOf(detail).receiveResult(open, 2, null);
        waitFor(() -> teams.getVisibility() == View.GONE);
        assertEquals(0, teams.getChildCount());
    }

    @Test
    public void invitationPushLeadsToJoin() throws Exception {
        login();
        MessageCenter.getInstance().receiveMessage(new JSONObject().put("name", "GroupOpMessage")
                .put("body", new JSONObject().put("op", 1).put("groupId", "G200").put("content", new JSONObject()
                        .put("gid", "G200").put("groupName", "福田城配队").put("username", "周队长")
                        .put("phoneNumber", "13900000066").toString())).toString());
        final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("车队邀请", shadowOf(notification).getContentTitle().toString());
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AddToGroupActivity.class.getName(), intent.getComponent().getClassName());

        AddToGroupActivity join = Robolectric.buildActivity(AddToGroupActivity.class, intent).setup().get();
        final TextView income = (TextView) join.findViewById(R.id.driver_income).findViewById(R.id.line_item_val1);
        waitFor(() -> "85%".equals(income.getText().toString()));
        join.findViewById(R.id.new_driver_save).performClick();
        waitFor(() -> toast("加入成功"));
        assertEquals(PHONE, team("G200").getJSONArray("members").getString(0));
        assertEquals("G200", BizLayer.getInstance().getUserModule().getCurrDriver().getGid());
    }

    @Test
    public void quitUnknownTeamShowsServerMessage() throws Exception {
        login();
        TeamGroupEntity gone = new TeamGroupEntity();
        gone.groupId = "G999";
        gone.groupName = "已解散车队";
        gone.username = "";
        TeamInfoActivity info = Robolectric.buildActivity(TeamInfoActivity.class,
                new Intent().putExtra("team", gone)).setup().get();
        info.findViewById(R.id.team_quit_btn).performClick();
        waitFor(() -> toast("车队不存在"));
        assertNotNull(info);
    }
}
