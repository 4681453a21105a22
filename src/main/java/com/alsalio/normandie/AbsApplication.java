/*
 * Sets up process-wide services at start-up and holds shared app state such as the current
 * activity, login flag, screen size and a set of rerunnable tasks. onCreate registers with
 * UmbraManager, then resets service URLs, loads preferences, registers the broadcast receiver,
 * creates the update downloader, configures image loading and notifications, and activates
 * BizLayer. A Handler drives the update flow: WHAT_NEW_VERSION builds a VersionAlertDialog on the
 * current activity. Its confirm button starts a download and polls UPDATE_DOWNLOADING_DIALOG each
 * second, and the completion listener then installs the APK. AppReceiver reruns the task set after
 * login or reconnection.
 */
package com.alsalio.normandie;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.view.View;
import android.widget.Toast;

import com.alsalio.android.http.download.DefaultDownloader;
import com.alsalio.android.user.receiver.KDReceiver;
import com.alsalio.android.user.evnet.KDEvent;
import com.alsalio.android.user.task.CheckPatchTask;
import com.alsalio.android.user.task.CheckVersionTask;
import com.alsalio.android.user.task.HandelTask;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.android.user.util.FileUtil;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.normandie.activity.base.BaseActivityNoTitle;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.normandie.ui.dialog.DownloadingDialog;
import com.alsalio.normandie.ui.dialog.SimpleAlertDialog;
import com.alsalio.normandie.utils.ContextUtil;
import com.alsalio.normandie.utils.KMemoryHelper;
import com.alsalio.normandie.utils.NotificationUtil;
import com.alsalio.normandie.utils.ToastUtils;
import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.cache.disc.impl.FileCountLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umbra.UmbraApplication;
import com.umbra.common.bridge.helper.UmbraManager;
import com.umbra.common.bridge.listener.IUmbraListener;
import com.umbra.common.bridge.pool.AsynEventException;
import com.umbra.common.bridge.pool.UmbraTPoolManager;
import com.umbra.common.util.NetWorkUtil;
import com.umbra.common.util.ValidateUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <p/>
 * Application基类
 */
public abstract class AbsApplication extends com.alsalio.android.user.base.AbsApplication implements IUmbraListener<Object> {
    final static String TAG = "AbsApplication";
    /**
     * Written under the instance lock by setIsLogin, read without it by isLogin.
     */
    private boolean isLogin;
    /**
     * Assigned in onCreate and null before then. initNotification and showTip use it.
     */
    public static AbsApplication app;
    /**
     * Tasks resubmitted by executeTask. Being a HashSet, it keeps one entry for tasks equal by
     * equals, and addTask ignores null.
     */
    protected Set<HandelTask> mTaskList = new HashSet<HandelTask>();
    protected AppReceiver mAppReceiver = new AppReceiver();
    protected DefaultDownloader mDownloader;
    /**
     * Set by setActivity; getActivity returns null until then.
     */
    private BaseActivityNoTitle mActivity;

    /**
     * Screen size in pixels, filled in onCreate and 0 before it.
     */
    public static int PHONE_WIDTH = 0;
    public static int PHONE_HEIGHT = 0;
    static final public int WHAT_NEW_VERSION = 0x1001;
    static final public int UPDATE_DOWNLOADING_DIALOG = 3;
    DownloadingDialog mDownloadingDialog;
    /**
     * Key returned by UmbraManager.register and handed back through getUmbraKey.
     */
    private String mCacheKey;

    /**
     * Built while the application object is created, so its messages run on the main thread's
     * looper. This lets dialogs and toasts be touched from here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_NEW_VERSION:
                    final Activity activity = getActivity();
                    // The dialog is built only for an existing, foreground, non-finishing
                    // activity, so it is never put on a window that is going away. Errors from
                    // building it are printed and dropped.
                    if (activity != null && ContextUtil.isForeground(activity) && !activity.isFinishing()) {
                        try {
                            new VersionAlertDialog(activity, msg.getData());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case UPDATE_DOWNLOADING_DIALOG:
                    try {
                        // While calculate() returns true, the dialog shows the new percentage and
                        // progress and this message reposts itself one second later. False ends
                        // the loop by dismissing the dialog. Any exception also dismisses it and
                        // shows a toast about the system downloader.
                        if (mDownloader.calculate()) {
                            mDownloadingDialog.setPercentage(mDownloader.percentage,
                                    mDownloader.progress);
                            handler.sendEmptyMessageDelayed(UPDATE_DOWNLOADING_DIALOG, 1000L);
                        } else {
                            mDownloadingDialog.dismiss();
                        }
                    } catch (Exception ex) {
                        mDownloadingDialog.dismiss();
                        showTip("下载失败~请检查系统下载是否开启");
                    }
                    break;
            }
        }
    };

    /**
     * Attached to the downloader in initDownloader. It turns the finished download's Uri into a
     * file path and installs it only when the Uri and current activity are non-null and the path
     * is non-empty.
     */
    protected DefaultDownloader.OnDownloadCompleteListener onDownloadCompleteEvent = new DefaultDownloader.OnDownloadCompleteListener() {

        /**
         * Invoked when the download completes
         */
        @Override
        public void onCompleted(Uri path) {
            final Activity activity = getActivity();
            // 根据Uri取得文件路径
            if (path != null && activity != null) {
                String apkPath = ContextUtil.getDataColumn(activity,
                        path, null, null);
                if (!ValidateUtil.validateEmpty(apkPath)) {
                    ContextUtil.installApk(activity, apkPath);
                }
            }
        }

    };
    /**
     * Builds the update prompt from the bundle keys content, version, isForceUpdate and url.
     */
    protected class VersionAlertDialog {

        private SimpleAlertDialog mAlertDialog;
        private Bundle mBundle;

        @TargetApi(12)
        public VersionAlertDialog(final Context context, Bundle $bundle) {
            mBundle = $bundle;
            // A missing or empty content falls back to a default upgrade prompt.
            String content = !ValidateUtil.validateEmpty(mBundle.getString("content")) ? mBundle
                    .getString("content")
                    : "请升级到最新版本";
            final String version = mBundle.getString("version");
            int isForceUpdate = mBundle.getInt("isForceUpdate");
            try {
                String title;
                mAlertDialog = new SimpleAlertDialog(context);
                // isForceUpdate 0 or below gives the ordinary upgrade title. Exactly 1 gives the
                // important-upgrade title with text saying the app can't be used until updated.
                // Any other value sets neither title nor message.
                if (isForceUpdate <= 0) {
                    title = "立即升级";
                    content = "现在可以升级了！\n\n更新内容：\n" + content;
                    mAlertDialog.setTitle(title);
                    mAlertDialog.setMessage(content);
                } else if (isForceUpdate == 1) {
                    title = "重要升级";
                    content = "由于功能重大调整，您需要在升级后，才可继续使用云帆物流。\n\n更新内容：\n" + content;
                    mAlertDialog.setTitle(title);
                    mAlertDialog.setMessage(content);
                }

                // Confirming with an empty url does nothing. Otherwise the order matters: start
                // the download, then create and show DownloadingDialog at "--/--" and 0, then
                // schedule the first poll. The handler updates that same mDownloadingDialog field,
                // so it must exist before polling begins.
                mAlertDialog.setConfirmButton("升级", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String url = mBundle.getString("url");
                        if (!ValidateUtil.validateEmpty(url)) {
                            // 后台下载
                            try {
                                mDownloader.download(url);

                                mDownloadingDialog = new DownloadingDialog(getActivity());
                                mDownloadingDialog.setVersion("版本" + version);
                                mDownloadingDialog.setPercentage("--/--", 0);
                                mDownloadingDialog.show();
                                handler.sendEmptyMessageDelayed(UPDATE_DOWNLOADING_DIALOG, 1000L);
                            } catch (Exception ex) {
                                LogManager.getInstance().printErrorDetail("VersionUpdate", ex);
                                showTip("更新出错!请检查系统下载更新后重试");
                            }
                        }
                    }
                });
                // Only a forced update (value 1) gets a cancel handler. Cancelling closes the
                // prompt and finishes the current activity.
                if (isForceUpdate == 1) {
                    mAlertDialog.setCancelButton("取消", new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            mAlertDialog.close();
                            getActivity().finish();
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering first makes getUmbraKey non-null from here on. app is set before the init
        // block because initNotification passes app.
        mCacheKey = UmbraManager.register(this);
        app = this;
        MobclickAgent.setCatchUncaughtExceptions(false);
        UmbraApplication.getInstance().applicationOnCreate(this);
        // run() is called directly, so the body runs synchronously on this thread before
        // loadPatch. initDownloader runs here, so mDownloader exists before any download poll can
        // use it.
        new Runnable(){
            @Override
            public void run() {
                PHONE_WIDTH = getResources().getDisplayMetrics().widthPixels;
                PHONE_HEIGHT = getResources().getDisplayMetrics().heightPixels;
                initUrl();
                initSharedPreferences();
                initReceiver();
                initDownloader();
                initImageLoader();
                initNotification();
                BizLayer.getInstance().becomeActive();
            }
        }.run();
        CheckPatchTask.loadPatch(this);

    }

    /**
     * The generic return lets callers assign the result to their own activity subtype without a
     * cast.
     */
    public <T extends BaseActivityNoTitle> T getActivity() {
        return (T) mActivity;
    }

    public void setActivity(BaseActivityNoTitle $activity) {
        this.mActivity = $activity;
    }

    // 初始化系统消息通知
    private void initNotification() {
        NotificationUtil.init(app);
    }

    private void initUrl() {
        HessianUrlManager.getInstance().resetUrl();
    }

    private void initSharedPreferences() {
        SharedPreferenceUtil.initPreference(this);
    }

    public final String getVersionName() {
        return UmbraApplication.getInstance().getVersionName();
    }

    public final int getVersionCode() {
        return UmbraApplication.getInstance().getVersionCode();
    }

    private void initImageLoader() {
        // The disk cache lives in the "uil-images" directory, names files by MD5 of the URI, and
        // is capped at 600 files. Memory caching keeps one size per image, and LIFO order loads
        // the newest requests first.
        DiscCacheAware discCache = new FileCountLimitedDiscCache(FileUtil.getDirector("uil-images"), new Md5FileNameGenerator(), 600);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCache(discCache)
                .build();
        ImageLoader.getInstance().init(config);

    }

    public void showTip(final String $msg) {
        // Posting through the handler lets any thread call this, while the toast is built on the
        // main thread with the application context.
        handler.post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(app, $msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    abstract public void startTarget(final String $targetActivity, final String $flag, final Object $extra);

    /**
     * 广播监听
     */
    protected class AppReceiver extends KDReceiver {
        /**
         * Registers interest in the login and connectivity actions. The base KDReceiver is tied to
         * this application.
         */
        public AppReceiver() {
            super(AbsApplication.this);
            addAction("com.alsalio.android.USER_LOGIN");
            addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // In a remote process every broadcast is ignored, including the base class handling
            // below.
            if(UmbraApplication.getInstance().isRemote()){
                return;
            }
            String action = intent.getAction();
            // Each matching broadcast starts a new Timer. After the delay, the timer thread calls
            // executeTask, which only submits the tasks to the pool.
            if (action.equals("com.alsalio.android.USER_LOGIN")) {
                // 登录，延后1秒执行缺省任务
                new Timer().schedule(new TimerTask() {

                    @Override
                    public void run() {
                        executeTask();
                    }
                }, 1000L);
            }

            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                boolean isConnected = NetWorkUtil.isNetworkConnected(context); // 是否连接网络
                // When connected, it logs the network type from the broadcast extra, resets
                // service URLs and reruns the tasks after five seconds. When disconnected, it only
                // shows a toast. Either way, a KDEvent with state 2 is posted.
                if (isConnected) {

                    NetworkInfo info = (NetworkInfo) intent
                            .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                    LogManager.getInstance().println(TAG, "网络类型："+info.getTypeName());
                    HessianUrlManager.getInstance().resetUrl();

                    // 连接网络后，延后5秒执行缺省任务
                    new Timer().schedule(new TimerTask() {

                        @Override
                        public void run() {
                            executeTask();
                        }
                    }, 5000L);
                } else {
                    ToastUtils.showTips("网络已经断开");
                }
                // KDEvent事件
                EventBus.getDefault().post(new KDEvent() {

                    @Override
                    public int getState() {
                        return 2;
                    }

                });
            }

            // Whenever this action reaches the receiver, it is treated like login: tasks rerun
            // after one second.
            if (action.equals("com.alsalio.android.executeTask")) {
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        executeTask();
                    }
                }, 1000L);
            }

            // The base receiver's handling runs after these actions.
            super.onReceive(context, intent);
        }

    }

    protected void initReceiver() {
        mAppReceiver.register();
    }

    protected void initDownloader() {
        // 更新下载
        mDownloader = new DefaultDownloader(this);
        mDownloader.setOnDownloadCompleteListener(onDownloadCompleteEvent);
        mDownloader.register();
    }

    protected void addTask(HandelTask task) {
        if (task != null) {
            mTaskList.add(task);
        }
    }

    /**
     * Holds both the instance lock and the class lock while submitting each task to the local
     * pool, so the tasks themselves run later on pool threads. An empty set submits nothing. Each
     * trigger submits every task again.
     */
    public synchronized void executeTask() {
        synchronized (AbsApplication.class) {
            for (HandelTask task : mTaskList) {
                UmbraTPoolManager.submitLocalTask(task);
            }
        }
    }

    public boolean isMainThread() {
        return ValidateUtil.isMainThread();
    }

    public boolean isLogin() {
        return isLogin;
    }

    public synchronized void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }


    @Override
    public void onLoading(int what) {

    }

    @Override
    public void onError(int what, String msg, AsynEventException e) {

    }

    @Override
    public String getUmbraKey() {
        return mCacheKey;
    }

    @Override
    public void beforeHandlerMessage(int what) {

    }

    @Override
    public void onHandlerResult(int what, Object val) {

    }

    /**
     * 检查更新
     */
    public void checkUpdate() {
        // Runs the version check on the pool, passing the client type as a string.
        UmbraTPoolManager.submitLocalTask(new CheckVersionTask(this,
                String.valueOf(AccountUtil.getClientType())));
    }

    /**
     * 向注册EventBus发布事件
     */
    public void postEvent(KDEvent kdEvent) {
        EventBus.getDefault().post(kdEvent);
    }

    /**
     * 是否为远程进程
     */
    public boolean isRemoteProcess() {
        return UmbraApplication.getInstance().isRemote();
    }

    public Handler getBaseHandler() {
        return handler;
    }

    public AppReceiver getAppReceiver() {
        return mAppReceiver;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in the secondary dex files can load by the time
        // onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try{
            // Failures in the memory helper are printed, not thrown.
            KMemoryHelper.getInstance().onTrimMemory(level);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
        try{
            // unregisterReceiver throws if the receiver isn't registered; that is caught so
            // super.onTerminate still runs.
            unregisterReceiver(mAppReceiver);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        super.onTerminate();
    }

    public NotificationManager getNotificationManager() {
        return NotificationUtil.getNotificationManager();
    }

}
