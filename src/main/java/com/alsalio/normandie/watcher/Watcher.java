package com.alsalio.normandie.watcher;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alsalio.normandie.AbsApplication;

import java.util.List;

/**
 * Single watchdog that checks every 5 s on the main looper whether the named service is running.
 * When the service is gone, it closes the child and starts the service by its action, then stops
 * polling.
 */
public class Watcher implements Runnable {

    private Handler handler;
    private Context mContext;
    private ActivityManager am;
    private String mServClazzName;

    private String mAction;

    private boolean isStop;

    private static boolean isInit;
    private static Watcher sWatcher;

    private static final int LOLLIPOP = 21;

    /**
     * Returns false when the native library failed to load or the name is empty. The one instance
     * is reused, its action is replaced, and each call starts a new thread.
     */
    public static synchronized boolean startWatcher(String srvClazzName, String action) {
        boolean result = false;
        if (isInit && !TextUtils.isEmpty(srvClazzName)) {
            if (sWatcher == null) {
                sWatcher = new Watcher(srvClazzName);
            }

            sWatcher.mAction = action;
            sWatcher.isStop = false;

            new Thread(sWatcher).start();

            result = true;
        }

        return result;
    }

    /**
     * Clears the pending check so no further poll runs, then closes the child.
     */
    public static synchronized void stopWatcher() {
        if (sWatcher != null) {
            sWatcher.isStop = true;

            sWatcher.handler.removeMessages(0);

            sWatcher.closeChild();
        }
    }

    private Watcher(String srvClazzName) {
        mContext = AbsApplication.app;
        // Polls the watched service; restarts it via its action when it is gone
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // After a stop, the message is consumed without scheduling another check.
                if (!isStop) {
                    if (!findService()) {
                        // Polling is not rescheduled here, so it resumes only after another
                        // startWatcher call.
                        closeChild();

                        Intent intent = new Intent(mAction);
                        mContext.startService(intent);
                    } else {
                        sendDelayedMessage();
                    }
                }

                return true;
            }
        }
        );

        mServClazzName = srvClazzName;

        am = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
    }

    private void closeChild() {
        // Only below API 21 is a child pid from the native side used or killed.
        if (Build.VERSION.SDK_INT < LOLLIPOP) {
            int pid = getPid();
            if (pid > 0) {
                android.os.Process.killProcess(pid);
            }
        }
    }

    private void sendDelayedMessage() {
        // Removing first keeps at most one check pending.
        handler.removeMessages(0);

        Message msg = Message.obtain();
        msg.what = 0;

        handler.sendMessageDelayed(msg, 1000 * 5);
    }

    @Override
    public void run() {
        // If the service is not running yet, nothing is scheduled and the watcher stays idle.
        boolean find = findService();

        if (find) {
            if (Build.VERSION.SDK_INT < LOLLIPOP) {
                boolean result = createWatcher(mAction, Build.VERSION.SDK_INT);

                Log.e("ServiceWatcher", "result:" + result);
            }

            sendDelayedMessage();
        }
    }

    private boolean findService() {
        boolean result = false;

        // Matching is by class name, among at most 2048 running services.
        List<ActivityManager.RunningServiceInfo> serves = am.getRunningServices(2048);
        if (serves != null && !TextUtils.isEmpty(mServClazzName)) {
            int size = serves.size();
            for (int i = 0; i < size; i ++) {
                ActivityManager.RunningServiceInfo servInfo = serves.get(i);
                if (servInfo == null
                    || servInfo.service == null
                    || !mServClazzName.equals(servInfo.service.getClassName())) {
                    continue;
                }

                result = true;
                break;
            }
        }

        return result;
    }

    // Implemented in the native "watcher" library
    private native boolean createWatcher(String action, int version);
    private native int getPid();

    static {
        // Any load failure leaves isInit false, so startWatcher always refuses.
        try {
            System.loadLibrary("watcher");

            isInit = true;
        } catch (Throwable error) {
            isInit = false;
        }
    }
}
