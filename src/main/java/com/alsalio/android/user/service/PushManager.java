package com.alsalio.android.user.service;

import android.app.Service;
import android.content.Intent;

import com.alsalio.android.user.service.wmqtt.WBasePushService;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.android.user.util.LogManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 推送服务管理：启动连接、连接监控和推送事件统计
 */
public class PushManager {

    static final String TAG = PushManager.class.getSimpleName();

    /**
     * 应用类型，也是推送服务动作名的前缀
     */
    private static final String APP_TYPE = "com.alsalio.service.driver";

    /**
     * 连接监控的检查间隔
     */
    private static final long MONITOR_INTERVAL = 60 * 1000L;

    private static PushManager instance;

    private Service service;

    private long lastMessageTime;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void init(Service service) {
        this.service = service;
    }

    public String getAppType() {
        return APP_TYPE;
    }

    public String getDeviceId() {
        return AccountUtil.getDeviceId();
    }

    /**
     * 向推送服务发送启动动作，服务收到后建立连接（已连接时不重复建立）
     */
    public void start() {
        if (service == null) {
            return;
        }
        // The wmqtt service answers the actions with the "_W" suffix.
        String action = APP_TYPE + ".action.SERVICESTART" + (service instanceof WBasePushService ? "_W" : "");
        Intent intent = new Intent(service, service.getClass());
        intent.setAction(action);
        service.startService(intent);
    }

    public void onMessageReceived() {
        lastMessageTime = System.currentTimeMillis();
    }

    public void sendEvent(String eventId, String label) {
        if (service != null) {
            MobclickAgent.onEvent(service, eventId, label);
        }
    }

    /**
     * 连接监控：定时发送启动动作，连接断开时由服务重新建立
     */
    public class ConnectionMonitor {

        private Service monitoredService;

        private Timer timer;

        public ConnectionMonitor(Service service) {
            this.monitoredService = service;
        }

        public void start() {
            stop();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    LogManager.getInstance().println(TAG, "连接检查:" + monitoredService.getClass().getName()
                            + ",上次收到消息:" + lastMessageTime);
                    PushManager.this.start();
                }
            }, MONITOR_INTERVAL, MONITOR_INTERVAL);
        }

        public void stop() {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }

    }

}
