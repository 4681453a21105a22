package com.alsalio.driver.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsalio.android.user.activity.WebViewActivity;
import com.alsalio.android.user.activity.message.MessageCenterActivity;
import com.alsalio.android.user.activity.message.MessageDetailActivity;
import com.alsalio.android.user.activity.message.NoticeDetailActivity;
import com.alsalio.driver.AppTestCase;
import com.alsalio.driver.R;
import com.alsalio.driver.handler.SystemMessageHandler;
import com.alsalio.driver.service.DemoIntentService;
import com.alsalio.driver.service.DemoPushService;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.database.MessageEntity;
import com.alsalio.normandie.database.NoticeEntity;
import com.alsalio.normandie.service.MessageCenter;
import com.alsalio.normandie.ui.widget.KHYPullListView;
import com.igexin.sdk.PushManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.MessageApi;

/** Message center, notices, system messages, against the backend stand-in. */
public class MessageTest extends AppTestCase {

    /** The stand-in pushes a message: the Getui stand-in starts the app's intent service with it. */
    private void push(String groupId, String name, JSONObject body) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The message center is one per process and outlives a test's application: it gets this
        // application's handler, as the app's start registers it.
        MessageCenter.getInstance().unregister("SystemMessage");
        MessageCenter.getInstance().registerHandler("SystemMessage", new SystemMessageHandler(app));
        PushManager.getInstance().initialize(app, DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(app, DemoIntentService.class);
        Intent intent = MessageApi.push(backend.store, PHONE, groupId, name, body);
        assertNotNull(intent);
        Robolectric.buildIntentService(DemoIntentService.class, intent).create().handleIntent();
    }

    /**
     * The local store is one per process under Robolectric and outlives a test's application: it
     * starts empty, as on a fresh install.
     */
    private void freshStore() {
        BizLayer.getInstance().getMessageModule().getMessageDaoManager().clear();
    }

    private List<MessageEntity> systemMessages() {
        return BizLayer.getInstance().getMessageModule().getMessageDaoManager().getMessageByGroupId(10, 0, "0");
    }

    /** The message the stand-in pushed last. */
    private JSONObject pushedMessage() {
        List<JSONObject> messages = backend.store.list("messages");
        return messages.get(messages.size() - 1);
    }

    private static ListView list(View root, int id) {
        return ((KHYPullListView) root.findViewById(id)).getRefreshableView();
    }

    /** Row i of a pull list (the list puts one row ahead of the adapter's items). */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i + 1, null, list);
    }

    private void clickLink(TextView text, String link) {
        Spanned spanned = (Spanned) text.getText();
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equals(link)) {
                span.onClick(text);
                return;
            }
        }
        throw new AssertionError("no link " + link + " in " + spanned);
    }

    @Test
    public void messageCenterListsPushedMessageAndItsLinks() throws Exception {
        login();
        freshStore();
        push("0", "SystemMessage", new JSONObject().put("chargeType", 1).put("orderid", "KD20001")
                .put("orderNumber", "SZ20001").put("price", "30"));
        waitFor(() -> systemMessages().size() == 1);

        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class,
                MessageCenterActivity.getMessageIntent(RuntimeEnvironment.getApplication(), MessageCenterActivity.TYPE_MESSAGE)).setup().get();
        waitFor(() -> center.findViewById(R.id.message_list) != null);
        ListView messages = list(center.getWindow().getDecorView(), R.id.message_list);
        assertEquals(View.VISIBLE, center.findViewById(R.id.msg_unread_view).getVisibility());
        View first = row(messages, 0);
        assertEquals("系统", ((TextView) first.findViewById(R.id.message_pad)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.message_list_adapter_content)).getText().toString().contains("等待费"));

        // tapping the row opens the detail and marks the group read, here and on the server
        messages.performItemClick(first, 1, 0);
        Intent detail = shadowOf(center).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("0", detail.getStringExtra("data"));
        assertEquals(1, systemMessages().get(0).getState());
        assertEquals(View.GONE, center.findViewById(R.id.msg_unread_view).getVisibility());
        waitFor(() -> pushedMessage().optInt("messageState") == 1);

        MessageDetailActivity page = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        ListView lines = list(page.getWindow().getDecorView(), R.id.message_detail_lv);
        TextView content = (TextView) row(lines, 0).findViewById(R.id.message_detail_content);
        clickLink(content, "SZ20001");
        Intent order = shadowOf(page).getNextStartedActivity();
        assertEquals(page.getPackageName() + ".activity.action.ORDERDETAIL", order.getAction());
        assertEquals("KD20001", order.getStringExtra("orderId"));
        String phone = page.getString(R.string.CUSTOMER_SERVICE_PHONE);
        clickLink(content, phone);
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + phone, call.getData().toString());
    }

    /** Edit mode: select all, mark read (the server hears of it), delete (local only). */
    @Test
    public void markReadAndDeleteInEditMode() throws Exception {
        login();
        freshStore();
        push("0", "SystemMessage", new JSONObject().put("message", "今晚有暴雨，注意行车安全"));
        waitFor(() -> systemMessages().size() == 1);
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class,
                MessageCenterActivity.getMessageIntent(RuntimeEnvironment.getApplication(), MessageCenterActivity.TYPE_MESSAGE)).setup().get();
        waitFor(() -> center.findViewById(R.id.message_list) != null);
        View rightButton = center.getRightButton();
        assertEquals(View.VISIBLE, rightButton.getVisibility());

        rightButton.performClick();
        assertEquals(View.VISIBLE, center.findViewById(R.id.message_edit_rl).getVisibility());
        center.findViewById(R.id.message_choice_all_tv).performClick();
        center.findViewById(R.id.message_mark_read_tv).performClick();
        assertEquals(View.GONE, center.findViewById(R.id.message_edit_rl).getVisibility());
        assertEquals(1, systemMessages().get(0).getState());
        waitFor(() -> pushedMessage().optInt("messageState") == 1);

        rightButton.performClick();
        center.findViewById(R.id.message_choice_all_tv).performClick();
        center.findViewById(R.id.message_delete_tv).performClick();
        assertTrue(systemMessages().isEmpty());
        assertEquals(0, list(center.getWindow().getDecorView(), R.id.message_list).getAdapter().getCount() - 1);
        assertEquals(2, backend.store.list("messages").size());
    }

    @Test
    public void noticeListAndDetail() throws Exception {
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class,
                MessageCenterActivity.getMessageIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        assertEquals(View.GONE, center.getRightButton().getVisibility());
        waitFor(() -> center.findViewById(R.id.notice_lv) != null
                && list(center.getWindow().getDecorView(), R.id.notice_lv).getAdapter().getCount() == 4);
        ListView notices = list(center.getWindow().getDecorView(), R.id.notice_lv);
        View first = row(notices, 0);
        assertEquals("年底运力调度公告", ((TextView) first.findViewById(R.id.notice_title_tv)).getText().toString());
        assertEquals("完成十单送油卡", ((TextView) row(notices, 1).findViewById(R.id.notice_content_tv)).getText().toString());
        assertNotNull(BizLayer.getInstance().getNoticeModule().getNoticeDaoManager().getNoticeById("N1003"));

        first.performClick();
        Intent web = shadowOf(center).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("公告详情", web.getStringExtra("title"));
        assertEquals(String.format(center.getString(R.string.notice_url), "N1003"), web.getStringExtra("url"));
        row(notices, 1).performClick();
        assertEquals("https://h5.shipper.example/activity/driver-day", shadowOf(center).getNextStartedActivity().getStringExtra("url"));

        NoticeEntity notice = BizLayer.getInstance().getNoticeModule().getNoticeDaoManager().getNoticeById("N1003");
        NoticeDetailActivity.startNoticeShow(center, notice, true);
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        assertEquals("年底运力调度公告", ((TextView) detail.findViewById(R.id.notice_title_tv)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.notice_time_tv)).getText().toString().startsWith("发布日期："));
        assertEquals(notice.getContent(), ((TextView) detail.findViewById(R.id.notice_content_tv)).getText().toString());
    }

    /** Pull-up asks for the notices older than the last one shown: a notice published since appears only on pull-down. */
    @Test
    public void noticePagingAndMissingDetail() throws Exception {
        backend.store.list("notices").add(new JSONObject().put("id", "N1004").put("title", "新公告")
                .put("content", "新内容").put("created", System.currentTimeMillis() / 1000 - 60));
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class,
                MessageCenterActivity.getMessageIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        waitFor(() -> center.findViewById(R.id.notice_lv) != null
                && list(center.getWindow().getDecorView(), R.id.notice_lv).getAdapter().getCount() == 5);
        assertEquals("新公告", ((TextView) row(list(center.getWindow().getDecorView(), R.id.notice_lv), 0)
                .findViewById(R.id.notice_title_tv)).getText().toString());

        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class).setup().get();
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void systemMessagesFeeAnnouncementAndSpokenText() throws Exception {
        login();
        freshStore();
        push("0", "SystemMessage", new JSONObject().put("chargeType", 2).put("orderid", "KD20002")
                .put("orderNumber", "SZ20002").put("price", "15"));
        waitFor(() -> systemMessages().size() == 1);
        assertTrue(systemMessages().get(0).getContent().contains("系统补贴"));
        assertTrue(systemMessages().get(0).getContent().contains("orderid:KD20002"));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());

        push("0", "SystemMessage", new JSONObject().put("message", "今晚十点起暂停派单").put("isSpeak", true)
                .put("speakContent", " 今晚十点起暂停派单 ").put("pageurl", "https://h5.shipper.example/notice/stop"));
        waitFor(() -> systemMessages().size() == 2);
        assertEquals("今晚十点起暂停派单", systemMessages().get(0).getContent());
        waitFor(() -> "今晚十点起暂停派单".equals(spoken()));

        // with ringNum the ring, the asset neworder.mp3, plays twice before the text is read
        push("0", "SystemMessage", new JSONObject().put("message", "明早六点恢复派单").put("isSpeak", true)
                .put("speakContent", "明早六点恢复派单").put("ringNum", 2));
        // a second notice within the same second is kept as well
        Robolectric.buildIntentService(DemoIntentService.class, MessageApi.push(backend.store, PHONE, "0", "SystemMessage",
                new JSONObject().put("message", "明早路面结冰，注意减速"))).create().handleIntent();
        waitFor(() -> "明早六点恢复派单".equals(spoken()));
        waitFor(() -> systemMessages().size() == 4);
    }

    /** The text the device's speech engine read last (it is told it came up until then). */
    public static String spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts == null) {
            return null;
        }
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(tts).getLastSpokenText();
    }
}
