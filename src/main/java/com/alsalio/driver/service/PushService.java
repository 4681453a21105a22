/*
 * Runs as a foreground service that connects incoming push message types to driver-side handlers
 * and keeps itself alive. onCreate puts the service in the foreground with a notification,
 * registers one handler per message key through connect(), and starts the Watcher with this class
 * name and a start action. Later start intents decide whether to reconnect or to stop. onDestroy
 * leaves the foreground and calls unregisterAll on the MessageCenter that connect() used.
 */
package com.alsalio.driver.service;

import android.app.Notification;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.alsalio.normandie.service.MessageCenter;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.android.user.service.mqtt.BasePushService;
import com.alsalio.driver.R;
import com.alsalio.driver.handler.GroupOpHandler;
import com.alsalio.driver.handler.NewMergeOrderHandler;
import com.alsalio.driver.handler.NewOrderHandler;
import com.alsalio.driver.handler.NoticeHandler;
import com.alsalio.driver.handler.OrderStateHandler;
import com.alsalio.driver.handler.SystemHandler;
import com.alsalio.driver.handler.UserStateHandler;
import com.alsalio.normandie.watcher.Watcher;

public class PushService extends BasePushService {

    /**
     * Id passed to startForeground. WPushService uses the same value.
     */
    protected static int notificationId = 136;

    @Override
    public void onCreate() {
        super.onCreate();
        // Android needs a notification to run a service in the foreground, so it is posted before
        // any handler is registered.
        startForeground(notificationId, buildNotification("正常运行"));
        connect();

        // The action given to the watcher is the same one that onStartCommand treats as a start
        // request.
        Watcher.startWatcher(PushService.class.getName(), "com.alsalio.service.driver.action.SERVICESTART");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // Because START_STICKY is returned, Android may recreate the service after killing it and
        // call this with a null intent. That case reconnects just like an explicit start.
        if (intent == null) {
            LogManager.getInstance().println(TAG, "服务被销毁，重新启动服务:" + getClass().getName());
            super.startConnection();
        } else if ("com.alsalio.service.driver.action.SERVICESTOP".equals(intent.getAction())) {
            LogManager.getInstance().println(TAG, "服务停止:" + getClass().getName());
            stopSelf();
            Watcher.stopWatcher();
        } else if ("com.alsalio.service.driver.action.SERVICESTART".equals(intent.getAction())) {
            super.startConnection();
        }

        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is driven only through start
        // intents.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        // Pairs with connect(): the registrations made in onCreate are dropped here through the
        // same MessageCenter instance.
        MessageCenter.getInstance().unregisterAll();
    }

    public Notification buildNotification(String content) {
        return new NotificationCompat.Builder(getApplicationContext())
                .setTicker("服务启动")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(content)
                .build();
    }

    /**
     * Each call maps a message-type key to a handler. Every handler is built with the Application
     * context rather than the service, so it holds a context whose lifetime is not tied to this
     * service.
     */
    protected void connect() {
        MessageCenter.getInstance().registerHandler("NewOrderMessage", new NewOrderHandler(this.getApplication()));
        MessageCenter.getInstance().registerHandler("OrderStateMessage", new OrderStateHandler(this.getApplication()));
        MessageCenter.getInstance().registerHandler("GroupOpMessage", new GroupOpHandler(this.getApplication()));
        MessageCenter.getInstance().registerHandler("UserStateMessage", new UserStateHandler(this.getApplication()));
        MessageCenter.getInstance().registerHandler("NoticeMessage", new NoticeHandler(this.getApplication()));
        MessageCenter.getInstance().registerHandler("SystemMessage", new SystemHandler(this.getApplication()));
        MessageCenter.getInstance().registerHandler("NewMergeOrderMessage", new NewMergeOrderHandler(this.getApplication()));
    }
}
