/*
 * Handles fleet (group) messages: the op code of each message picks a notification title and text,
 * a target screen, and the text saved for the message centre. The work runs inside a HandelTask
 * submitted to UmbraTPoolManager, which parses the JSON content, optionally posts a notification,
 * and then stores the text through BizLayer. Ops 1 and 14 open AddToGroupActivity with the group
 * id in a "data" bundle, and ops 5, 6 and 7 open the message centre. Ops 6 and 7 also send a
 * broadcast and set a preference flag.
 */
package com.alsalio.driver.handler;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.alsalio.android.http.message.base.KDMessage;
import com.alsalio.android.http.message.base.KDMessageHandler;
import com.alsalio.android.user.activity.message.MessageCenterActivity;
import com.alsalio.android.user.broadcast.KHYBroadcastSender;
import com.alsalio.android.user.task.HandelTask;
import com.alsalio.android.user.util.MessageTemplateUtil;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.driver.KDApplication;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.setting.AddToGroupActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.umbra.common.bridge.pool.UmbraTPoolManager;
import com.umbra.common.util.ValidateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车队（组）消息处理终端
 */
public class GroupOpHandler implements KDMessageHandler {

    /**
     * These constants are used both as notification ids and as PendingIntent request codes, so
     * there is one notification slot per constant. Ops 5 and 6 share Notify_Group_Added, so their
     * notices replace each other.
     */
    static final int Notify_Group_Invited = 4112;
    static final int Notify_Group_Accepted = 4113;
    static final int Notify_Group_Refused = 4114;
    static final int Notify_Group_Added = 4115;
    static final int Notify_Group_Update = 4116;

    /**
     * Must be the KDApplication instance, since the notification step casts it.
     */
    private Context context;

    /**
     * Private so outside code cannot build a handler without a Context, which handel needs for
     * intents, resources and the notification manager.
     */
    private GroupOpHandler() {

    }

    public GroupOpHandler(Context context) {
        this.context = context;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void handel(final KDMessage message) {

        // The message is handed to the task, and run reads it back as mContext; handel does the
        // work inside the submitted task rather than inline.
        UmbraTPoolManager.submitLocalTask(new HandelTask<KDMessage>(message) {
            @Override
            public void run() {
                try {
                    int op = mContext.getInt("op");
                    String gid = mContext.getString("groupId");
                    // Content that is not valid JSON throws here, which skips both the
                    // notification and the saving.
                    JSONObject json = new JSONObject(mContext.getString("content"));

                    String ContentTitle = "";
                    String ContentText = "";
                    String text = "";
                    // Created per run, so no formatter instance is shared between tasks.
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
                    // This default stays for op values that have no case; those also leave intent
                    // null and text empty, so no notification is posted.
                    int notifyId = 256;
                    Intent intent = null;
                    switch (op) {
                        case 1://车队邀请
                            ContentTitle = "车队邀请";
                            ContentText = String.format("邀请加入车队 %s", sdf.format(new Date()));
                            notifyId = Notify_Group_Invited;
                            // Declared in the switch block, so groupName stays in scope in the
                            // later cases, each of which assigns it before use.
                            String groupName = "";
                            String username = "";
                            String phoneNumber = "";
                            if (json.has("groupName")) {
                                groupName = json.getString("groupName");
                            }
                            if (json.has("username")) {
                                username = json.getString("username");
                            }
                            if (json.has("phoneNumber")) {
                                phoneNumber = json.getString("phoneNumber");
                            }
                            // getString throws when "gid" is absent, which ends the task through
                            // the JSONException catch, whereas the optional fields above fall back
                            // to empty strings.
                            String groupId = json.getString("gid");
                            // The saved text embeds the group id in an anchor with a gid: scheme,
                            // next to the wrapped phone number.
                            text = String.format("%s %s邀请您加入车队，请点击<a href='gid:%s'>\"查看详情\"</a>，如有疑问可直接点击手机号码联系车队。",
                                    groupName, MessageTemplateUtil.phoneNumberWrap(phoneNumber),groupId);

                            intent = new Intent(context, AddToGroupActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("gid", groupId);
                            intent.putExtra("data", bundle);

                            break;
                        case 5:
                            ContentTitle = "加入车队";
                            ContentText=String.format("成功加入车队 %s",sdf.format(new Date()));
                            notifyId = Notify_Group_Added;
                            if(json.has("groupName")) {
                                groupName = json.getString("groupName");
                            }else {
                                groupName = "";
                            }

                            text = String.format("您好！你已成功添入%s车队。",groupName);
                            intent = MessageCenterActivity.getMessageIntent(context, 1);
                            break;
                        case 6:
                            ContentTitle = "";
                            ContentText = "货主收藏了您！";
                            notifyId = Notify_Group_Added;

                            if(json.has("groupName")) {
                                groupName = json.getString("groupName");
                            }else {
                                groupName = "";
                            }

                            // Here the gid value goes through phoneNumberWrap as the second
                            // argument of the COLLECT template.
                            text = String.format(context.getString(R.string.COLLECT), groupName, MessageTemplateUtil.phoneNumberWrap(gid));
                            intent = MessageCenterActivity.getMessageIntent(context, 1);
                            //广播
                            new KHYBroadcastSender(context, "csc").sendMsg();
                            // Ops 6 and 7 send the same "csc" broadcast and set the same "dcsc"
                            // value.
                            SharedPreferenceUtil.setValue("dcsc", "1");

                            break;
                        case 7:
                            ContentTitle = "";
                            ContentText = "货主对您取消了收藏";
                            notifyId = Notify_Group_Refused;

                            if(json.has("groupName")) {
                                groupName = json.getString("groupName");
                            }else {
                                groupName = "";
                            }

                            text = String.format(context.getString(R.string.CANCEL_COLLECT), groupName, MessageTemplateUtil.phoneNumberWrap(gid));
                            intent = MessageCenterActivity.getMessageIntent(context, 1);

                            //广播
                            new KHYBroadcastSender(context, "csc").sendMsg();
                            SharedPreferenceUtil.setValue("dcsc", "1");

                            break;
                        case 14://车队分成比例修改
                            ContentTitle = "车队修改";
                            ContentText = String.format("车队分成比例修改 %s", sdf.format(new Date()));
                            notifyId = Notify_Group_Update;
                            if(json.has("groupName")) {
                                groupName = json.getString("groupName");
                            }else {
                                groupName = "";
                            }
                            // optDouble yields NaN when divide is absent, and Math.round(NaN) is 0,
                            // so the text reads "0%". The share is rounded to the nearest percent,
                            // so 0.2 gives "20%" and 0.29 gives "29%".
                            Double divide=json.optDouble("divide");
                            // A required field: a missing "gid" ends the task in the catch.
                            String mGid=json.getString("gid");
                            // The link puts "update_" before the group id, unlike op 1, while the
                            // bundle below gets the bare id; for example, gid "42" gives
                            // gid:update_42.
                            text = String.format("%s的分成已修改为%s，点击<a href='gid:%s'>\"查看详情\"</a>", groupName,(divide==null?0:Math.round(divide*100))+"%","update_"+mGid);
                            intent = new Intent(context, AddToGroupActivity.class);
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("gid", mGid);
                            intent.putExtra("data", bundle2);
                            break;

                    }
                    // A notification needs both an intent from a handled op and the message's
                    // hasNotify flag; the text is saved below in either case.
                    if (intent != null && mContext.hasNotify) {
                        // notifyId doubles as the request code, so FLAG_UPDATE_CURRENT replaces
                        // the extras of an earlier PendingIntent in the same slot; for example, a
                        // second invitation's gid overwrites the first.
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        // Notification
                        Bitmap iconBm = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
                        Notification notification = new NotificationCompat.Builder(context)
                                .setDefaults(Notification.DEFAULT_ALL)
                                .setTicker("车队消息")
                                .setLargeIcon(iconBm)
                                .setSmallIcon(R.drawable.ic_launcher_small)
                                .setContentTitle(ContentTitle)
                                .setContentText(ContentText)
                                .setAutoCancel(true)
                                .setContentIntent(pendingIntent)
                                .build();
                        ((KDApplication) context).getNotificationManager().notify(notifyId, notification);
                    }
                    // Saving comes last, so a JSONException earlier in the run skips it.
                    saveMessage(mContext.messageId, mContext.messageState, gid, text);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    protected void saveMessage(long messageid,int messageState,String gid,String text) {

        // Only text that ValidateUtil.validateEmpty does not flag is stored, together with the
        // message state and group id.
        if(!ValidateUtil.validateEmpty(text)) {
            BizLayer.getInstance().getMessageModule().saveMessage(text,messageState,gid);
        }
    }
}
