/*
 * Foreground service built on WBasePushService that registers the driver message handlers and
 * keeps a watcher running. It answers only the start and stop actions ending in _W. onCreate shows
 * the foreground notification, registers the handlers through connect(), then starts the Watcher
 * with the runtime class name and the _W start action. onStartCommand reconnects on a null intent
 * or on the _W start action, stops on the _W stop action, and otherwise only returns START_STICKY.
 * onDestroy leaves the foreground and calls unregisterAll on MessageCenter.
 */
package com.alsalio.driver.service;

import android.app.Notification;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.alsalio.normandie.service.MessageCenter;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.android.user.service.wmqtt.WBasePushService;
import com.alsalio.driver.R;
import com.alsalio.driver.handler.GroupOpHandler;
import com.alsalio.driver.handler.NewMergeOrderHandler;
import com.alsalio.driver.handler.NewOrderHandler;
import com.alsalio.driver.handler.NoticeHandler;
import com.alsalio.driver.handler.OrderStateHandler;
import com.alsalio.driver.handler.SystemHandler;
import com.alsalio.driver.handler.UserStateHandler;
import com.alsalio.normandie.watcher.Watcher;

public class WPushService extends WBasePushService {

    /**
     * Same value as PushService's notification id.
     */
    protected static int notificationId = 136;

    @Override
    public void onCreate() {
        super.onCreate();

        startForeground(notificationId, buildNotification("正常运行"));
        connect();

        // getClass().getName() gives the runtime class, which is a subclass name if one is
        // running. The action matches the start branch in onStartCommand.
        Watcher.startWatcher(this.getClass().getName(), "com.alsalio.service.driver.action.SERVICESTART_W");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        if (intent == null) { // 系统强行Kill掉后，sticky参数会让系统回调此函数，并且intet什么都没传;
            LogManager.getInstance().println(TAG, "服务被销毁，重新启动服务:" + getClass().getName());
            super.startConnection();
        } else {
            // Actions are compared with the constant on the left, so an intent without an action
            // fails both checks and nothing but START_STICKY happens.
            String action = intent.getAction();
            if ("com.alsalio.service.driver.action.SERVICESTOP_W".equals(action)) { // 服务停止;
                LogManager.getInstance().println(TAG, "服务停止:" + getClass().getName());
                // Here the watcher is stopped before stopSelf, the reverse of PushService's order.
                Watcher.stopWatcher();
                stopSelf();

            } else if ("com.alsalio.service.driver.action.SERVICESTART_W".equals(action)) {

                // The explicit _W start request reconnects the same way as the null-intent restart
                // above.
                super.startConnection();
            }
        }

        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind. The service is controlled only through start
        // intents.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        // Undoes the registrations made by connect() in onCreate, through the same MessageCenter
        // instance.
        MessageCenter.getInstance().unregisterAll();
    }

    protected void connect() {
        // Each message-type key gets a handler built with the Application context rather than the
        // service itself.
        MessageCenter.getInstance().registerHandler("NewOrderMessage", new NewOrderHandler(this.getApplication()));
        MessageCenter.getInstance().registerHandler("OrderStateMessage", new OrderStateHandler(this.getApplication()));
        MessageCenter.getInstance().registerHandler("GroupOpMessage", new GroupOpHandler(this.getApplication()));
        MessageCenter.getInstance().registerHandler("UserStateMessage", new UserStateHandler(this.getApplication()));
        MessageCenter.getInstance().registerHandler("NoticeMessage", new NoticeHandler(this.getApplication()));
        MessageCenter.getInstance().registerHandler("SystemMessage", new SystemHandler(this.getApplication()));
        MessageCenter.getInstance().registerHandler("NewMergeOrderMessage", new NewMergeOrderHandler(this.getApplication()));
    }

    /**
     * Builds the notification used by startForeground: a ticker, the launcher icon, the app name
     * as the title, and the given text as the content.
     */
    public Notification buildNotification(String content) {
        return new NotificationCompat.Builder(getApplicationContext())
                .setTicker("服务启动")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(content)
                .build();
    }
}
