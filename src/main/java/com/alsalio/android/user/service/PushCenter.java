/*
 * Singleton helper for push messages. Once init stores a context, it can find the current process
 * name, wake the screen when a message arrives, and read the device serial. initMessageDispose
 * hooks MessageCenter so that each completed message is acknowledged by a receipt request to the
 * "gate" URL, carrying the user's auth token. KDWakeLock wraps a partial wake lock in acquire and
 * release calls.
 */
package com.alsalio.android.user.service;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import com.alsalio.android.http.base.BaseHttpRequest;
import com.alsalio.android.http.gate.ReceiptMessage;
import com.alsalio.android.http.message.base.KDMessage;
import com.alsalio.normandie.service.MessageCenter;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;

import org.json.JSONObject;

public class PushCenter {

    static final String TAG = PushCenter.class.getSimpleName();

    public static PushCenter instance = null;

    /**
     * Null until init; getCurProcessName and msgArrived dereference it.
     */
    private Context mContext;

    private PushCenter() {
    }

    public static PushCenter getInstance() {
        if (instance == null) {
            instance = new PushCenter();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
    }

    /**
     * Matches this process's pid against the running processes and returns an empty string when
     * none matches.
     */
    public String getCurProcessName() {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    public void sendLog(String tag, String log){
        LogManager.getInstance().println(tag, log);
    }

    public void initMessageDispose(){
        MessageCenter.getInstance().setOnCompleteListener(new MessageCenter.OnCompleteListener() {
            @Override
            public void onCompleted(KDMessage message) {
                // The receipt carries the message id as a string.
                receiptMessage(String.valueOf(message.id));
                Log.e(TAG,"messageid:"+message.id);
            }
        });
    }

    /**
     * 消息回执
     */
    public void receiptMessage(String messageid){
        ReceiptMessage.QueryParameter parameter = new ReceiptMessage.QueryParameter();
        parameter.messageid = messageid;
        // The receipt is posted to the URL registered under "gate".
        ReceiptMessage receiptMessage = new ReceiptMessage(HessianUrlManager.getInstance().get("gate"));
        // If setBody or setToken throws IllegalAccessException, the trace is printed and no
        // receipt is sent.
        try {
            receiptMessage.setBody(parameter);
            receiptMessage.setToken(AccountUtil.getAuthToken());
            receiptMessage.setOnCompletedListener(new BaseHttpRequest.OnCompletedListener() {
                @Override
                public void onCompleted(JSONObject json) {
                    // The response is only printed; nothing checks whether the receipt was
                    // accepted.
                    System.out.println(json);
                }
            });
            receiptMessage.request();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void msgArrived() {
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on, not just keeps it on.
        int flags = PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP;
        //点亮屏幕，释放后按系统超时熄屏
        PowerManager.WakeLock mWakelock = pm.newWakeLock(flags, "bright");
        mWakelock.acquire();
        mWakelock.release();
    }

    public String getSerialNumber() {
        return Build.SERIAL;
    }

    /**
     * Inner class, so each instance is tied to a PushCenter.
     */
    public class KDWakeLock {
        private PowerManager.WakeLock wakeLock = null;
        private Context mContext;

        public KDWakeLock(Context mContext) {
            this.mContext = mContext;

        }

        public void acquireWakeLock() {
            // Only one lock exists per instance; a second acquire does nothing until release.
            if (wakeLock == null) {
                PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
                if (wakeLock != null) {
                    wakeLock.acquire();
                }
            }
        }

        public void releaseWakeLock() {
            if (wakeLock != null) {
                wakeLock.release();
                // Cleared so the next acquire creates a new lock.
                wakeLock = null;
            }
        }
    }

}
