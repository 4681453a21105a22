/*
 * Shows system messages, either fee notices carrying chargeType or announcements, as notifications
 * and stores them locally. handel hands the message's string form from a pool task to
 * MessageHandler with a 1 s delay, and handleMessage then parses it as JSON in handlerNewMessage
 * on the thread whose looper the handler uses. An announcement marked isSpeak also starts a thread
 * in reportMessage that, when no call is active and the ringer is in normal mode, optionally plays
 * neworder.mp3 ringNum times through playRing and then speaks the text through one OrderSpeak
 * created on first use. Every notification uses id 65537, so a newer one replaces the previous
 * one.
 */
package com.alsalio.driver.handler;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.alsalio.android.http.message.base.KDMessage;
import com.alsalio.android.http.message.base.KDMessageHandler;
import com.alsalio.android.user.activity.WebViewActivity;
import com.alsalio.android.user.task.HandelTask;
import com.alsalio.android.user.util.MessageTemplateUtil;
import com.alsalio.driver.KDApplication;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.MainActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.umbra.common.bridge.pool.UmbraTPoolManager;
import com.umbra.common.util.ValidateUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息的回调短接口，现在包括派费和系统公告
 */
public class SystemMessageHandler implements KDMessageHandler {

    private static final String TAG = "SystemMessageHandler";
    /**
     * Used both as the notification id and as the PendingIntent request code.
     */
    private static final int notifyId = 65537;
    /**
     * Created on the first spoken message and reused for later ones.
     */
    private OrderSpeak mSpeak;
    /**
     * Created as a field, so it binds to the looper of the thread that constructs this object, and
     * that thread must have a looper.
     */
    private MessageHandler messageHandler = new MessageHandler();

    /**
     * Leaves context null; only the public constructor can be called from outside.
     */
    private SystemMessageHandler() {
    }

    private final int MSG_NEW_NOTICE = 2;

    private Context context;

    public SystemMessageHandler(Context context) {
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void handel(final KDMessage kdMessage) {
        UmbraTPoolManager.submitLocalTask(new HandelTask<KDMessage>(kdMessage) {

            @Override
            public void run() {
                Message msg = new Message();
                msg.what = MSG_NEW_NOTICE;
                // The KDMessage is passed on as text and parsed again as a JSON object later, so
                // its toString must yield JSON.
                msg.obj = mContext.toString();
                // Each message is handled 1 s after it arrives, so each is saved; the shared
                // notification id lets the later notice replace the earlier one on screen.
                messageHandler.sendMessageDelayed(msg, 1000);
            }

        });
    }

    /**
     * 展示消息
     */
    private void handlerNewMessage(String newMessage) {
        try {
            JSONObject jsonMessage = new JSONObject(newMessage);
            String message;
            String content;
            // chargeType marks a fee notice; orderid, orderNumber and price are then required, and
            // a missing one throws JSONException, dropping the whole message.
            if (jsonMessage.has("chargeType")) {
                String orderId = jsonMessage.getString("orderid");
                String orderNo = jsonMessage.getString("orderNumber");
                String price = jsonMessage.getString("price");
                int type = jsonMessage.getInt("chargeType");
                String typeStr;
                // Types 1 and 2 get their own labels; any other value, including 0, gets the third
                // label.
                if (type == 1)
                    typeStr = "等待费";
                else if (type == 2)
                    typeStr = "系统补贴";
                else
                    typeStr = "放空费";
                // message, which is stored, holds the wrapped order number and phone; content,
                // which is shown on screen, fills the same template with the raw values.
                message = String.format(
                        context.getString(R.string.SYSTEM_ADD_PRICE),
                        MessageTemplateUtil.OrderNumberWrap(orderId,
                                orderNo), typeStr, price,
                        MessageTemplateUtil.phoneNumberWrap(context.getString(R.string.CUSTOMER_SERVICE_PHONE)));
                content = String.format(
                        context.getString(R.string.SYSTEM_ADD_PRICE), orderNo,
                        typeStr, price, context.getString(R.string.CUSTOMER_SERVICE_PHONE));
            } else {
                message = jsonMessage.getString("message");

                // optBoolean and optInt default to false and 0, so an announcement without these
                // fields is neither spoken nor rung.
                boolean isSpeak = jsonMessage.optBoolean("isSpeak");
                int ringNum = jsonMessage.optInt("ringNum");
                if (isSpeak) {
                    String content1 = jsonMessage.optString("speakContent");
                    // Speech runs on its own thread, so showing the notification is not delayed by
                    // it.
                    reportMessage(content1.trim(), ringNum);
                }

                content = message;
            }

            String targetUrl = jsonMessage.optString("pageurl");
            PendingIntent contentIntent;
            // Without pageurl a tap opens MainActivity; with one, API 11 and later builds a back
            // stack with WebViewActivity showing the url on top of MainActivity, while older
            // versions open only MainActivity.
            if (TextUtils.isEmpty(targetUrl)) {
                Intent intent = new Intent(context, MainActivity.class);
                contentIntent = PendingIntent.getActivity(context, notifyId,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                Intent activityIntent = new Intent(context, MainActivity.class);
                Intent webIntent = new Intent(context, WebViewActivity.class)
                        .putExtra("title", "活动详情")
                        .putExtra("url", targetUrl);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    contentIntent = PendingIntent.getActivities(context, notifyId,
                            new Intent[]{activityIntent, webIntent}, PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    contentIntent = PendingIntent.getActivity(context, notifyId,
                            activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }

            }

            Bitmap iconBm = BitmapFactory.decodeResource(
                    context.getResources(), R.drawable.ic_launcher);
            Notification notification = new NotificationCompat.Builder(context)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setTicker(content)
                    .setLargeIcon(iconBm)
                    .setSmallIcon(R.drawable.ic_launcher_small)
                    .setContentTitle("系统消息") // 标题
                    .setContentText(content).setAutoCancel(true)// 内容
                    .setContentIntent(contentIntent).build();
            ((KDApplication) context).getNotificationManager().notify(notifyId, notification);
            // 保存消息到本地
            BizLayer.getInstance().getMessageModule().saveMessage(message, 0, "0");
        } catch (JSONException e) {
            // A parse failure skips both the notification and storage.
            e.printStackTrace();
        }
    }

    /**
     * Starts a new thread on each call; the checks allow sound only when no call is active and the
     * ringer is neither silent nor vibrate.
     */
    private void reportMessage(final String content, final int ringNum) {
        new Thread() {
            @Override
            public void run() {
                TelephonyManager telManager = (TelephonyManager) KDApplication.app.getSystemService(Context.TELEPHONY_SERVICE);
                AudioManager audioManager = (AudioManager) KDApplication.app.getSystemService(Context.AUDIO_SERVICE);
                if (telManager.getCallState() == TelephonyManager.CALL_STATE_IDLE &&
                        audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT &&
                        audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) {

                    if (mSpeak == null) {
                        mSpeak = new OrderSpeak(KDApplication.app);
                    }

                    try {
                        // Speech already in progress is cancelled so that the newest message is
                        // spoken.
                        if (mSpeak.isSpeaking()) {
                            mSpeak.cancel();
                        }
                        if (!ValidateUtil.validateEmpty(content)) {
                            // A positive ringNum plays the ring first, starting the count at 1;
                            // otherwise the text is spoken at once.
                            if (ringNum > 0) {
                                playRing(mSpeak, ringNum, 1, content);

                            } else {
                                Log.d("VoiceSpeak", "content:" + content);
                                mSpeak.speak(content);
                            }
                        }

                    } catch (IllegalStateException | IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Plays neworder.mp3 from the assets once on the ring stream; on completion it releases the
     * player and either speaks the text, when currCount has reached ringNum, or calls itself with
     * currCount plus 1. With ringNum 3 the file plays at counts 1, 2 and 3, and speech follows the
     * third play.
     */
    private void playRing(final OrderSpeak mSpeak, final int ringNum, final int currCount,
                          final String content) throws IOException {

        MediaPlayer mp = new MediaPlayer();  //实例化
        mp.setAudioStreamType(AudioManager.STREAM_RING);
        AssetFileDescriptor afd = KDApplication.app.getAssets().openFd("neworder.mp3");
        try {
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        } finally {
            // The descriptor is closed once the data source is set, even if setDataSource throws.
            afd.close();
        }
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });

        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                if (currCount >= ringNum) {
                    Log.d("VoiceSpeak", "currCount:" + currCount + ",ringNum:" + ringNum);
                    mSpeak.speak(content);
                } else {
                    try {
                        int count = currCount + 1;
                        playRing(mSpeak, ringNum, count, content);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Playback begins only through the prepared listener set above.
        mp.prepare();
    }

    /**
     * Only MSG_NEW_NOTICE is handled; any other what value is ignored.
     */
    class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_NEW_NOTICE:
                    handlerNewMessage((String) msg.obj);
                    break;
            }
        }
    }
}
