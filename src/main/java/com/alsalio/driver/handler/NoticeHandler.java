/*
 * Handles pushed notice messages by submitting the work as a task to UmbraTPoolManager's local
 * pool rather than running it in handel itself. Inside the task the message fields (op,
 * receiverTokens, hasNotify, messageState) are read through mContext. The one op handled, 0x01,
 * logs the user out when this device's auth token is among the receivers. It then builds and posts
 * a notification that opens the login screen, and posts a KDEvent to the application. The notice
 * text is finally passed to saveMessage for storage through the message module.
 */
package com.alsalio.driver.handler;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alsalio.android.http.message.base.KDMessage;
import com.alsalio.android.http.message.base.KDMessageHandler;
import com.alsalio.android.user.activity.user.LoginActivity;
import com.alsalio.android.user.evnet.KDEvent;
import com.alsalio.android.user.task.HandelTask;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.driver.KDApplication;
import com.alsalio.driver.R;
import com.alsalio.normandie.biz.BizLayer;
import com.umbra.common.bridge.pool.UmbraTPoolManager;
import com.umbra.common.util.ValidateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 通知消息
 *
 */
public class NoticeHandler implements KDMessageHandler {

    /**
     * 用户被迫下线通知
     */
    static final int Notify_User_Logout = 0x1020;

    /**
     * Must be the KDApplication instance, because the task casts it to reach the notification
     * manager and event posting.
     */
    private Context context;

    public NoticeHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handel(KDMessage message) {

        UmbraTPoolManager.submitLocalTask(new HandelTask<KDMessage>(message) {
            @Override
            public void run() {
                Notification notification = null;
                try {
                    // A missing op throws JSONException, which the catch at the end logs, so
                    // nothing is shown or saved.
                    int op = mContext.getInt("op");
                    String ContentTitle = "";
                    String ContentText = "";
                    String text = "";
                    PendingIntent pendingIntent;
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
                    int notifyId = 0x100;
                    Intent intent = null;

                    // Only op 0x01 sets intent and text; any other op leaves intent null, so no
                    // notification is posted and saveMessage receives the initial text.
                    switch (op) {
                        //被迫下线
                        case 0x01:

                            JSONArray receiverTokens = mContext.getJSONArray("receiverTokens");

                            String userToken = AccountUtil.getAuthToken();

                            boolean isReceiver = false;

                            // Linear scan for an exact match of the current auth token; when no
                            // entry matches, the task returns early, leaving this device logged in
                            // and nothing saved.
                            for (int i = 0; i < receiverTokens.length(); i++) {
                                if (receiverTokens.getString(i).equals(userToken)) {
                                    isReceiver = true;
                                    break;
                                }
                            }
                            if (!isReceiver) return;

                            if (!BizLayer.getInstance().getUserModule().isLogin()) {
                                return;
                            }

                            // Logout runs only after both the receiver and login checks pass, so a
                            // repeated notice for an already logged-out user is ignored.
                            AccountUtil.userLogout();

                            ContentTitle = "被迫下线";
                            ContentText = String.format("您的账号在另一终端登录，您被迫下线 %s", sdf.format(new Date()));
                            text = ContentText;
                            notifyId = Notify_User_Logout;
                            intent = new Intent(context, LoginActivity.class);
                            // setFlags replaces any other flags, leaving CLEAR_TASK alone.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            break;

                    }
                    // The notification and event are skipped when the message's hasNotify is
                    // false, but saveMessage below still runs.
                    if (intent != null && mContext.hasNotify) {

                        // notifyId serves as both the PendingIntent request code and the
                        // notification ID, so a later forced-logout notice updates and replaces
                        // the earlier one instead of stacking.
                        pendingIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        notification = new Notification.Builder(context)
                                .setDefaults(Notification.DEFAULT_ALL)
                                .setTicker("用户状态消息")
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setContentTitle(ContentTitle)
                                .setContentText(ContentText)
                                .setAutoCancel(true)
                                .setContentIntent(pendingIntent)
                                .build();
                        ((KDApplication) context).getNotificationManager().notify(notifyId, notification);

                        ((KDApplication) context).postEvent(new KDEvent() {
                            @Override
                            public int getState() {
                                return 8;
                            }
                        });
                    }
                    saveMessage(mContext.messageState, text);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 保存消息
     */
    protected void saveMessage(int messageState, String text) {
        // Text is stored only when ValidateUtil.validateEmpty returns false for it, and the third
        // argument passed is the fixed string "0".
        if (!ValidateUtil.validateEmpty(text)) {
            BizLayer.getInstance().getMessageModule().saveMessage(text, messageState, "0");
        }
    }

}
