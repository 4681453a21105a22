/*
 * Keeps the driver app in the foreground, schedules location uploads and warns the driver when the
 * network drops. startKeepAliveFunction first tears down any earlier run, then starts location,
 * arms a one-minute alarm, queues a three-minute handler tick, registers a connectivity receiver
 * and posts a foreground notification. Lost connectivity, seen at upload time or by the receiver,
 * queues a warning message 30 seconds out unless a CDMA-family call is in progress. A later
 * connected broadcast removes it; otherwise the handler wakes the screen, may open a blank
 * activity and speaks a warning.
 */
package com.alsalio.driver.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alsalio.android.user.util.LogManager;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.KeepPushConnectionOnActivity;
import com.alsalio.driver.activity.MainActivity;
import com.alsalio.driver.activity.order.SystemSendOrderActivity;
import com.alsalio.driver.handler.OrderSpeak;
import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.activity.base.BaseActivityNoTitle;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.utils.ContextUtil;

public class KeepAliveService extends Service {
    /**
     * Tag for both logcat and the file log written by log().
     */
    private static String TAG = KeepAliveService.class.getSimpleName();

    //前台应用角标
    Bitmap iconBm;

    //-------------------------------定时器消息标识-----------------------------------------------------------------
    //保持应用能唤醒的定时器标识
    private static final int KEEP_ALIVE_MUDULE = 30;

    /**
     * What value of the delayed network warning; queued on disconnect and removed by the receiver
     * when connectivity returns.
     */
    private static final int CONNECTION_ISSUE_NOTIFY = 40;

    //-------------------------------Android 系统API--------------------------------------------------------------
    //Android电话系统服务
    protected TelephonyManager telephonyManager;

    protected AbsApplication mCurrentApplication;
    /**
     * Fetched in onCreate, again in startKeepAliveFunction and lazily in isNetworkAvailable;
     * isCDMACalling uses it without a null check, so one of those must have run first.
     */
    private ConnectivityManager mConnMan;
    /**
     * 网络改变的接收器
     */
    private ConnectivityChangedReceiver mConnectivityChangedReceiver;

    protected OrderSpeak mOrderSpeaker;//语音播报接口

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Nullable @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mCurrentApplication = AbsApplication.app;
        //读取TelephonyManager类型实例
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        //语音播报初始化
        mOrderSpeaker = new OrderSpeak(mCurrentApplication);
        mConnMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the upload-position action does work; a null intent or action is ignored and
        // super's return value is passed through unchanged.
        int reVal = super.onStartCommand(intent, flags, startId);
        if (intent != null && intent.getAction() != null) {
            // This is the same action the alarm in startUploadLocation carries; handling it
            // restarts location and arms a fresh one-shot alarm.
            if (intent.getAction().equals("com.alsalio.service.driver.action.SERVICE.UPLOADPOSITION")) {
                log("intent==UPLOAD_POSITION");
                //UPLOAD_POSITION
                startUploadLocation();
            }
        }
        return reVal;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears handler messages, location, receiver and foreground state before the speaker is
        // released.
        stopKeepAliveFunction();

        if (mOrderSpeaker != null) {
            // Speech is stopped before destory releases the speaker, then the field is nulled.
            mOrderSpeaker.stop();
            mOrderSpeaker.destory();
            mOrderSpeaker = null;
        }
        if (telephonyManager != null) {
            telephonyManager = null;
        }
    }

    /**
     * When true, handleMessage ignores every message, both the keep-alive tick and the network
     * warning.
     */
    protected boolean isDestory;

    /**
     * ---------------------------------保持应用唤醒功能------------------------------------
     */
    protected void startKeepAliveFunction() {
        // Tearing down first keeps repeated calls from stacking handler ticks, alarms or receiver
        // registrations: the queue is emptied, the alarm cancelled and the receiver unregistered
        // before each is set up again.
        stopKeepAliveFunction();
        // This may already queue the 30-second warning before the tick below, 30000 × 6 = 180000
        // ms (three minutes), is queued.
        startUploadLocation();
        //开启定时器
        mHandler.sendEmptyMessageDelayed(KEEP_ALIVE_MUDULE, 30000 * 6);

        mConnMan = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        //注册链接变化接收器
        if (mConnectivityChangedReceiver == null) {
            mConnectivityChangedReceiver = new ConnectivityChangedReceiver();
        }
        // register marks the receiver as registered, so the matching unregister in
        // stopKeepAliveFunction takes effect.
        mConnectivityChangedReceiver.register(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        if (iconBm == null) {
            // Decoded once and reused on later restarts.
            iconBm = BitmapFactory.decodeResource(mCurrentApplication.getResources(), R.drawable.ic_launcher);
        }
        //--------------------------------加前台应用表示角标------------------------------------------
        Intent notificationIntent = new Intent(this, MainActivity.class);
        //如果再后台，转到首页
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        // Tapping the notification opens MainActivity; auto-cancel is off so the notification
        // stays.
        Notification noti =
                new NotificationCompat.Builder(this).setContentTitle("正常运行").setContentText("网络连接正常").setLargeIcon(iconBm)
                        .setSmallIcon(R.drawable.ic_launcher_small).setDefaults(16).setTicker("正常运行")
                        .setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent).setAutoCancel(false).setSound(null).build();
        // Notification id 1; stopForeground(true) in stopKeepAliveFunction removes it again.
        startForeground(1, noti);
    }

    protected void stopKeepAliveFunction() {
        //关闭定时器
        mHandler.removeCallbacksAndMessages(null);
        // Also works when nothing was started: the receiver is only unregistered if it exists, and
        // the alarm is only cancelled once a manager was obtained.
        stopUploadLocation();
        if (mConnectivityChangedReceiver != null) {
            mConnectivityChangedReceiver.unregister(this);
        }
        stopForeground(true);
    }

    /**
     * The no-argument Handler binds to the looper of the thread creating the service, so messages
     * run on that thread.
     */
    public Handler mHandler = new Handler() {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            if (!isDestory) {
                switch (msg.what) {
                    //保持App存活
                    case KEEP_ALIVE_MUDULE:
                        log("开启空白界面");
                        // The tick only logs and re-queues itself every 180000 ms, cycling until
                        // stopKeepAliveFunction clears the queue.
                        mHandler.sendEmptyMessageDelayed(KEEP_ALIVE_MUDULE, 30000 * 6);
                        break;
                    case CONNECTION_ISSUE_NOTIFY:
                        log("网络异常强提醒");
                        // The screen is woken and the blank activity possibly shown before the
                        // preference is reset and the warning is spoken.
                        startEmptyActivity();
                        SharedPreferenceUtil.setValue("isxiaomitipclick", "0");
                        //强提醒播报语音
                        mOrderSpeaker.speak(getString(R.string.app_name) + "网络异常，请开启应用");
                        break;
                }
            }
        }
    };

    private void startEmptyActivity() {
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        /**
         * 判断屏幕是否亮着
         */
        boolean isScreenOn = false;
        @SuppressWarnings("deprecation")
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Below API 21 isScreenOn is used; from 21 on, isInteractive is used.
        if (currentapiVersion < 21) {

            isScreenOn = pm.isScreenOn();// 如果为true，则表示屏幕“亮”了，否则屏幕“暗”了。
        } else {

            isScreenOn = pm.isInteractive();
        }
        if (!isScreenOn) {
            PowerManager.WakeLock wl =
                    pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                            "MyLock");
            // Each lock is taken with a 1000 ms timeout, so both release on their own after one
            // second without a release call.
            wl.acquire(1000); // 点亮屏幕

            //获取 cpu锁
            PowerManager.WakeLock wl_cpu = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyCpuLock");
            wl_cpu.acquire(1000);
        }
        // With no current activity, nothing is launched; only the wake-up, preference reset and
        // speech happen.
        BaseActivityNoTitle mCurrentActivity = mCurrentApplication.getActivity();
        if (mCurrentActivity != null) {
            boolean visible = ContextUtil.isForeground(mCurrentActivity);
            // Skipped when the app is already in the foreground or the tracked activity is
            // SystemSendOrderActivity.
            if (!visible && !(mCurrentActivity instanceof SystemSendOrderActivity)) {
                //新建一个空白界面
                Intent intent1 = new Intent(mCurrentApplication, KeepPushConnectionOnActivity.class);
                // NEW_TASK is needed because the start comes from the application context, not an
                // activity.
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCurrentApplication.startActivity(intent1);
            }
        }
    }

    private boolean isNetworkAvailable() {
        if (mConnMan == null) {
            mConnMan = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        }
        // No active network counts as offline; otherwise the result is that network's connected
        // state.
        NetworkInfo localNetworkInfo = mConnMan.getActiveNetworkInfo();
        if (localNetworkInfo == null) {
            return false;
        }
        return localNetworkInfo.isConnected();
    }

    private boolean isCDMACalling() {
        NetworkInfo localNetworkInfo = mConnMan.getActiveNetworkInfo();
        // No active network info returns false.
        if (localNetworkInfo != null) {
            int subNetType = localNetworkInfo.getSubtype();
            int NetType = 0;
            if (subNetType == TelephonyManager.NETWORK_TYPE_CDMA || subNetType == TelephonyManager.NETWORK_TYPE_EVDO_0 || subNetType == TelephonyManager.NETWORK_TYPE_EVDO_A) {
                NetType = 1;
            }
            // The bitwise AND keeps 1 only when both tests hold: EVDO_A while off-hook gives 1 & 1
            // = 1 and returns true, EVDO_A while idle gives 1 & 0 = 0, and a non-CDMA subtype
            // gives 0 whatever the call state.
            NetType &= telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE ? 0 : 1;
            if (NetType != 0) {
                log("CDMA网络");
                return true;
            }else{
                log("不是CDMA网络");
            }
        }
        return false;
    }

    //上传司机定位状态,每分钟触发一次
    private AlarmManager posAlarmManager;
    /**
     * Kept so stopUploadLocation can cancel the most recently armed pending intent.
     */
    private PendingIntent posPendingIntent;

    private void startUploadLocation() {
        // Being offline only queues the 30-second warning (15000 × 2 = 30000 ms); the upload still
        // starts and the alarm is still armed.
        if (!isNetworkAvailable() && !isCDMACalling()) {
            log("无网络，不能上传地理定位");
            mHandler.sendEmptyMessageDelayed(CONNECTION_ISSUE_NOTIFY, 15000 * 2);
        }
        log("上传地理定位");
        BizLayer.getInstance().getLocationMudule().startDriverLocation();
        posAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, MainService.class).setAction("com.alsalio.service.driver.action.SERVICE.UPLOADPOSITION");
        // Request code 190 with FLAG_CANCEL_CURRENT replaces any earlier pending intent, so only
        // the newest is live and cancel targets it.
        posPendingIntent = PendingIntent.getService(this, 190, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // From M on the alarm may fire during Doze idle; from KitKat to before M it uses exact
        // timing; older releases use set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Every branch fires once, 60000 ms from now, waking the device; nothing in this
            // method re-arms it.
            posAlarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60 * 1000, posPendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            posAlarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60 * 1000, posPendingIntent);
        } else {
            posAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60 * 1000, posPendingIntent);
        }
    }

    private void stopUploadLocation() {
        // Location stops even if no alarm was ever armed.
        BizLayer.getInstance().getLocationMudule().endLocation();
        if (posAlarmManager != null) {
            posAlarmManager.cancel(posPendingIntent);
        }
    }

    /**
     * 网络的变化事件类
     */
    class ConnectivityChangedReceiver extends BroadcastReceiver {

        /**
         * Set by register and cleared by unregister, so a second unregister returns false without
         * calling unregisterReceiver.
         */
        public boolean isRegistered;//是否已注册

        /**
         * 描述：注册网络变化广播接收器.
         * <p>
         * <pre>
         * 如果不用调用该方法来注册广播接收器，则必须在清单里面静态注册此广播接收器
         *
         * 否则无法接收网络变化广播
         * </pre>
         *
         * @param context
         *
         * @param filter
         */
        public Intent register(Context context, IntentFilter filter) {
            isRegistered = true;
            // Returns whatever registerReceiver returns for this filter.
            return context.registerReceiver(this, filter);
        }

        /**
         * 描述：注销网络变化广播接收器.
         *
         * @param context
         *
         * @return 注销成功OR失败
         */
        public boolean unregister(Context context) {
            if (isRegistered) {
                context.unregisterReceiver(this);
                isRegistered = false;
                return true;
            }
            return false;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing network info extra counts as offline.
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            boolean isAvailable = info != null && info.isConnected();

            if (isAvailable) {
                log("有网络");
                // removeMessages drops every pending warning, including several queued by repeated
                // disconnect broadcasts.
                mHandler.removeMessages(CONNECTION_ISSUE_NOTIFY);
            } else {
                log("无网络");
                // Each disconnect broadcast queues another 30-second warning unless a CDMA-family
                // call is in progress.
                if (!isCDMACalling())
                    mHandler.sendEmptyMessageDelayed(CONNECTION_ISSUE_NOTIFY, 15000 * 2);
            }
        }
    }

    private void log(String logStr) {
        // Every line goes to logcat at error level and to the LogManager file log.
        Log.e(TAG, logStr);
        LogManager.getInstance().println(TAG, logStr);
    }
}
