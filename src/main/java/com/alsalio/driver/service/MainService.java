/*
 * Runs the driver app's long-lived background service. On creation it marks the application as
 * logged in, registers a handler in MessageCenter for each message type and starts a watcher. It
 * also listens for broadcasts and EventBus events, and starts or stops the push client depending
 * on login state. Other code controls it through instance methods that each send a start-service
 * intent with one of five action strings, which onStartCommand dispatches on. New-order broadcasts
 * raise a notification and then, depending on call state, ringer mode and two stored flags,
 * vibrate and/or speak text that getText builds from the order.
 */
package com.alsalio.driver.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.alsalio.driver.broadcast.KHYBroadcastReceiver;
import com.alsalio.android.user.evnet.KDEvent;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.MainActivity;
import com.alsalio.driver.handler.GenericMessageHandler;
import com.alsalio.driver.handler.GroupOpHandler;
import com.alsalio.driver.handler.NewOrderHandler;
import com.alsalio.driver.handler.NoticeHandler;
import com.alsalio.driver.handler.OrderStateHandler;
import com.alsalio.driver.handler.SystemMessageHandler;
import com.alsalio.driver.handler.UserStateHandler;
import com.alsalio.driver.manager.OrderManager;
import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.service.MessageCenter;
import com.alsalio.normandie.utils.AddressFilter;
import com.alsalio.normandie.utils.OrderHelper;
import com.alsalio.normandie.watcher.Watcher;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MainService extends KeepAliveService {
    private String TAG = MainService.class.getSimpleName();

    /**
     * Set lazily by getInstance and set back to null in onDestroy, so a later getInstance call
     * builds a new object.
     */
    private static MainService mainService;


    public static MainService getInstance() {
        if (mainService == null) {
            mainService = new MainService();
        }
        return mainService;
    }

    private CoreServiceReceiver coreServiceReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        AbsApplication.app.setIsLogin(true);
        // NewOrderMessage stays handled from here until ACTION_STOP_RECEIVER_ORDER removes it. The
        // other six handlers stay until onDestroy calls unregisterAll.
        initMessageHandel();
        Watcher.startWatcher(MainService.class.getName(), ACTION_START);

        // Read later by notifyNewOrderNormal to check the ringer mode, and cleared in onDestroy.
        audioManager = (AudioManager) mCurrentApplication.getSystemService(Context.AUDIO_SERVICE);

        coreServiceReceiver = new CoreServiceReceiver();
        coreServiceReceiver.register();
        // The check keeps a second onCreate on the same object from registering the subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (!isDestory && BizLayer.getInstance().getUserModule().isLogin()) {
            PushManager.getInstance().initialize(mCurrentApplication, DemoPushService.class);
            PushManager.getInstance().registerPushIntentService(mCurrentApplication, DemoIntentService.class);
            // The uid under "uid" is bound as the push alias. It is then copied to "ufpu" whether
            // or not binding succeeded, and "ufpu" is what onDestroy, onEvent and the branch below
            // test to decide whether to stop the push client.
            String uid = SharedPreferenceUtil.getString("uid");
            if (uid != null) {
                boolean isSuccess = PushManager.getInstance().bindAlias(mCurrentApplication, uid);
                // 存储缓存信息
                SharedPreferenceUtil.setValue("ufpu", uid);
                if (isSuccess) {
                    Log.e(TAG, "getui_bindAlias_success");
                } else {
                    Log.e(TAG, "getui_bindAlias_fail");
                }
            }
            startKeepAliveFunction();
        } else {
            // Not logged in or already destroyed: if an earlier run left a uid in "ufpu", stop the
            // push client and clear the key, so this happens only once per stored uid.
            String uid = SharedPreferenceUtil.getString("ufpu");
            if (uid != null && uid.length() > 0) {
                if (mCurrentApplication != null) {
                    PushManager.getInstance().stopService(mCurrentApplication);
                    // 存储缓存信息
                    SharedPreferenceUtil.setValue("ufpu", "");
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The superclass's return value is passed through unchanged. A null intent, which Android
        // delivers when it restarts a sticky service, is answered below by sending an explicit
        // ACTION_START.
        int reVal = super.onStartCommand(intent, flags, startId);
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals(ACTION_START)) {
                Log.e("Push_onStartCommand", "intent==ACTION_START");
            } else if (intent.getAction().equals(ACTION_STOP)) {
                Log.e("Push_onStartCommand", "intent==ACTION_STOP");
                LogManager.getInstance().println(TAG, "服务停止:" + this.getClass().getName());
                // The watcher is stopped before stopSelf, which then leads to onDestroy.
                Watcher.stopWatcher();
                stopSelf();
            } else if (intent.getAction().equals(ACTION_KEEP)) {
                // keep-alive request: the service start itself is enough
            } else if (intent.getAction().equals(ACTION_STOP_RECEIVER_ORDER)) {
                // Stopping order reception removes only the NewOrderMessage handler. The other
                // handlers keep working, and the start branch below reverses both steps.
                stopKeepAliveFunction();
                removeOrderMessageHandler();
            } else if (intent.getAction().equals(ACTION_START_RECEIVER_ORDER)) {
                registerOrderMessageHandler();
                startKeepAliveFunction();
            }
        } else {
            Log.e("Push_onStartCommand", "intent==null");
            Intent intent1 = new Intent(AbsApplication.app, MainService.getInstance().getClass());
            intent1.setAction(ACTION_START);
            getApplicationContext().startService(intent1);
        }
        return reVal;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy. The broadcast listener and onEvent check it, so callbacks
        // arriving after this point do nothing.
        isDestory = true;
        String uid = SharedPreferenceUtil.getString("ufpu");
        if (uid != null && uid.length() > 0) {
            if (mCurrentApplication != null) {
                PushManager.getInstance().stopService(mCurrentApplication);
                // 存储缓存信息
                SharedPreferenceUtil.setValue("ufpu", "");
            }
        }
        stopForeground(true);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Removes every handler, including the ones initMessageHandel added.
        MessageCenter.getInstance().unregisterAll();
        AbsApplication.app.setIsLogin(false);
        if (coreServiceReceiver != null) {
            coreServiceReceiver.unRegister();
            coreServiceReceiver = null;
        }
        if (audioManager != null) {
            audioManager = null;
        }
        mainService = null;

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Intent actions matched in onStartCommand. The five helper methods below each send one of
     * them.
     */
    public static final String ACTION_STOP = "com.alsalio.service.driver.action.SERVICESTOP";
    public static final String ACTION_START = "com.alsalio.service.driver.action.SERVICESTART";
    public static final String ACTION_KEEP = "com.alsalio.service.driver.action.KEEP";
    public static final String ACTION_STOP_RECEIVER_ORDER = "com.alsalio.service.driver.action.SERVICE.STOPRECEIVERORDER";
    public static final String ACTION_START_RECEIVER_ORDER = "com.alsalio.service.driver.action.SERVICE.STARTRECEIVERORDER";

    /**
     * Like the four helpers after it, this uses only the application context and no state of this
     * object, so it works on any instance, including one made by getInstance that Android never
     * started.
     */
    public void startService() {
        Log.e("KHYPushService", "startPushService()");
        Context c = AbsApplication.app;
        Intent i = new Intent(c, MainService.class);
        i.setAction(ACTION_START);
        c.startService(i);
    }

    public void stopService() {
        Log.e("KHYPushService", "stopPushService()");
        Context c = AbsApplication.app;
        Intent i = new Intent(c, MainService.class);
        i.setAction(ACTION_STOP);
        c.startService(i);
    }

    public void keepService() {
        Context c = AbsApplication.app;
        Intent i = new Intent(c, MainService.class);
        i.setAction(ACTION_KEEP);
        c.startService(i);
    }

    public void stopReceiverOrder() {
        Context c = AbsApplication.app;
        Intent i = new Intent(c, MainService.class);
        i.setAction(ACTION_STOP_RECEIVER_ORDER);
        c.startService(i);
    }


    public void startReceiverOrder() {
        Context c = AbsApplication.app;
        Intent i = new Intent(c, MainService.class);
        i.setAction(ACTION_START_RECEIVER_ORDER);
        c.startService(i);
    }

    /**
     * Each handler gets the application object and is keyed by the message-type string
     * MessageCenter dispatches on. Calling this twice registers new handler objects under the same
     * keys.
     */
    protected void initMessageHandel() {
        MessageCenter.getInstance().registerHandler("NewOrderMessage", new NewOrderHandler(getApplication()));
        MessageCenter.getInstance().registerHandler("OrderStateMessage", new OrderStateHandler(getApplication()));
        MessageCenter.getInstance().registerHandler("GroupOpMessage", new GroupOpHandler(getApplication()));
        MessageCenter.getInstance().registerHandler("UserStateMessage", new UserStateHandler(getApplication()));
        MessageCenter.getInstance().registerHandler("NoticeMessage", new NoticeHandler(getApplication()));
        MessageCenter.getInstance().registerHandler("SystemMessage", new SystemMessageHandler(getApplication()));
        MessageCenter.getInstance().registerHandler("GenericMessage", new GenericMessageHandler(getApplication()));
    }

    protected void removeOrderMessageHandler() {
        MessageCenter.getInstance().unregister("NewOrderMessage");
    }

    protected void registerOrderMessageHandler() {
        // A fresh NewOrderHandler is created each time order reception is turned back on.
        MessageCenter.getInstance().registerHandler("NewOrderMessage", new NewOrderHandler(getApplication()));
    }


    /**
     * Only KDEvent state 261 is acted on, and any other state is ignored. When logged in, it
     * initialises the push client again without binding the alias. Otherwise it stops the client
     * if "ufpu" holds a uid, but does not clear that key here.
     */
    public void onEvent(KDEvent event) {
        switch (event.getState()) {
            case 261:
                Log.e(TAG, "地理位置唤醒推送机制");
                LogManager.getInstance().println(TAG, "地理位置唤醒推送机制");
                if (!isDestory && (BizLayer.getInstance().getUserModule().isLogin())) {
                    PushManager.getInstance().initialize(mCurrentApplication, DemoPushService.class);
                    PushManager.getInstance().registerPushIntentService(mCurrentApplication, DemoIntentService.class);
                } else {
                    String uid = SharedPreferenceUtil.getString("ufpu");
                    if (uid != null && uid.length() > 0) {
                        if (mCurrentApplication != null) {
                            PushManager.getInstance().stopService(mCurrentApplication);
                        }
                    }
                }
                break;
        }
    }

    private void notifyNewOrderNormal(OrderEntity orderEntity) {
        Intent intent = new Intent(mCurrentApplication, MainActivity.class);
        // Request code 1003 matches the notification id below, so each new order replaces the
        // previous notification instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getActivity(mCurrentApplication, 1003, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The large icon is decoded on first use and then reused.
        if (iconBm == null) {
            iconBm = BitmapFactory.decodeResource(mCurrentApplication.getResources(), R.drawable.ic_launcher);
        }
        Notification noti = new NotificationCompat.Builder(mCurrentApplication)
                .setContentTitle("有新的订单")
                .setContentText("点击查看详情").setLargeIcon(iconBm)
                .setSmallIcon(R.drawable.ic_launcher_small).setDefaults(Notification.DEFAULT_ALL).setTicker("有新的订单")
                .setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent).setAutoCancel(true).build();
        NotificationManager notificationManager = (NotificationManager)
                mCurrentApplication.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1003, noti);
        int statusVibrate = SharedPreferenceUtil.getInt("novi");
        // Stored values 0 and 1 both enable vibration, and any other value disables it. The "novo"
        // voice flag below follows the same rule.
        boolean isVibrate = statusVibrate == 1 || statusVibrate == 0;
        // During a call, whether ringing or off-hook, the service only vibrates and never speaks.
        if (telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
            if (isVibrate)
                mOrderSpeaker.viberatorPattern(-1);
            return;
        }

        // Silent and vibrate ringer modes also suppress speech, so vibration is the only alert.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT || audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            if (isVibrate)
                mOrderSpeaker.viberatorPattern(-1);
            return;
        }
        int statusVoice = SharedPreferenceUtil.getInt("novo");
        boolean isVoice = statusVoice == 1 || statusVoice == 0;
        // Example: idle phone, normal ringer, novi=0 and novo=1. The text is read, any vibration
        // is cancelled, then pattern 2 starts. With novi=2 and novo=1, the text is read and
        // vibration stays off. With novo=2 and novi=1, pattern -1 is used.
        if (isVoice) {
            mOrderSpeaker.readTextWithRing(getText(orderEntity));
            mOrderSpeaker.cancelViberator();
        }
        if (isVibrate && isVoice) {
            mOrderSpeaker.viberatorPattern(2);
        } else if (isVibrate) {
            mOrderSpeaker.viberatorPattern(-1);
        }
    }

    /**
     * Returns null for a null order. Otherwise, for route type 1, type 2 and addresses A, B, C, it
     * builds "顺路订单，零担" plus the delivery string, then ",从A经过B到C", then the freight, any award and
     * a full stop.
     */
    protected String getText(OrderEntity orderEntity) {
        String text = null;
        if (orderEntity == null) {
            return text;
        }
        List<AddressEntity> list = OrderHelper.sortAddressEntitys(orderEntity.getAddressList());
        StringBuilder buffer = new StringBuilder();
        if (orderEntity.getRouteType() == 1) {
            buffer.append("顺路订单，");
        } else if (orderEntity.getRouteType() == 2) {
            buffer.append("返程订单，");
        }
        if (orderEntity.getType() == 2) {
            buffer.append("零担");
        } else if (orderEntity.getType() == 1) {
            buffer.append("整车");
        }
        buffer.append(OrderHelper.getDeliveryStr(orderEntity)).append(",");
        int len = list.size();
        for (int i = 0; i < len; i++) {
            // A skipped address still uses its index, so if the first name is null the second
            // address gets "经过" rather than "从". With a single address, index 0 takes "从", because
            // that test comes first.
            if (list.get(i).getName() == null)
                continue;
            if (i == 0) {
                buffer.append("从");
            } else if (i == len - 1) {
                buffer.append("到");
            } else {
                buffer.append("经过");
            }
            buffer.append(AddressFilter.filterWithCorrectVoice(list.get(i).getName()));
        }

        // The coupon is added as an absolute value, so a price of 500 with a coupon price of -50
        // or 50 is announced as 550.
        buffer.append(String.format("，运费%s元", orderEntity.getPrice() + Math.abs(orderEntity.getCoupon_price())));
        // Publish mode 10 adds "起" right after the price.
        if (orderEntity.getPublishMode() == 10) {
            buffer.append("起");
        }

        if (orderEntity.getAward() > 0) {
            String tag = "额外奖励";
            if (orderEntity.getAwardTitle() != null && orderEntity.getAwardTitle().length() > 0) {
                tag = orderEntity.getAwardTitle();
            }
            buffer.append(tag).append(orderEntity.getAward()).append("元。");
        }
        buffer.append("。");
        // the announcement is read twice
        text = buffer.toString() + buffer.toString();
        // The note is added after the text is doubled, so it is spoken only once, trimmed and with
        // every "@" removed.
        if (orderEntity.getNote() != null && orderEntity.getNote().trim().length() > 0) {
            text = text + "特殊需求：" + orderEntity.getNote().trim().replace("@", "");
        }
        return text;
    }


    /**
     * Package-private, set in onCreate and cleared in onDestroy.
     */
    AudioManager audioManager;
    Bitmap iconBm;

    /**
     * Registered in onCreate and unregistered in onDestroy. The base class delivers each broadcast
     * to the listener together with an action string.
     */
    protected class CoreServiceReceiver extends KHYBroadcastReceiver {
        OnReceiveListener receiveLinstener = new OnReceiveListener() {
            @Override
            public void onReceive(Context context, Intent intent, String action) {
                // Once the service is marked destroyed, every broadcast is ignored.
                if (!isDestory) {
                    if (action.equals("nonvcotif")) {
                        String orderId = intent.getStringExtra("orderId");
                        OrderEntity orderEntity = null;
                        // An id with no entry in OrderManager's orderArray gets no notification.
                        orderEntity = OrderManager.getInstance().orderArray.get(orderId);
                        if (orderEntity == null) {
                            return;
                        }
                        LogManager.getInstance().println(TAG, "普通订单");
                        notifyNewOrderNormal(orderEntity);
                    } else if (action.equals("canv")) {
                        // "canv" stops any announcement in progress.
                        mOrderSpeaker.stop();
                    }
                    if (action.equals("losc")) {
                        // "losc" stops the service, which then runs onDestroy.
                        stopSelf();
                    }
                }
            }
        };

        public CoreServiceReceiver() {
            // Uses the application context, which must already be set when onCreate constructs
            // this receiver.
            super(mCurrentApplication);
            addAction("com.alsalio.broadcast");
            addAction("android.intent.action.PHONE_STATE");
            setOnReceiveLinstener(receiveLinstener);
        }
    }

}
