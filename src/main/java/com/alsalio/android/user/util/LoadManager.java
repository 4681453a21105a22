/*
 * Singleton that runs file downloads and uploads through a bounded queue of three tasks drained
 * into a two-thread pool. Public methods wrap the work in a Runnable and `put` it on the queue,
 * which blocks the caller while the queue is full. A consumer thread started by the constructor
 * takes each task and hands it to the pool, so at most two run at once. A shutdown hook stops the
 * pool and clears pending tasks.
 */
package com.alsalio.android.user.util;

import android.os.Build;
import android.util.Log;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.ResponseCacheMiddleware;
import com.alsalio.android.http.base.BaseHttpRequest;
import com.alsalio.android.http.download.DownLoaderCallBack;
import com.alsalio.android.http.download.FileDownload;
import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.biz.oss.OSSManager;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 包括消息队列进行下载，上传文件操作
 */
public class LoadManager {
    private final static String TAG = LoadManager.class.getSimpleName();

    private static final int POOL_SIZE = 2;
    private static final int MESSAGEQUEUE_SIZE = 3;

    private static LoadManager instance = null;
    private ExecutorService pool = null;

    private BlockingQueue<Runnable> messageQueue = null;

    private LoadManager() {
        pool = Executors.newFixedThreadPool(POOL_SIZE);
        // Capacity 3: a fourth pending request makes `submitRequest` wait until the consumer takes
        // one.
        messageQueue = new LinkedBlockingQueue<Runnable>(MESSAGEQUEUE_SIZE);
        startConsume();
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                pool.shutdown();
                messageQueue.clear();
            }
        }));
    }

    /**
     * Lazily creates the instance on first call, which also starts the consumer thread.
     */
    public static LoadManager getInstance() {
        if (instance == null) {
            instance = new LoadManager();
        }
        return instance;
    }

    //向消息队列添加任务
    private void submitRequest(Runnable loadRunnable) {
        try {
            // `put` waits for space; if interrupted, the task is dropped and only logged.
            messageQueue.put(loadRunnable);
        } catch (InterruptedException e) {
            e.printStackTrace();
            LogManager.getInstance().printErrorDetail(TAG, e);
        }
    }

    //消息队列消费任务
    private void startConsume() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Loops for the life of the process: `take` waits for the next task and an
                // interrupt is printed without ending the loop.
                while (true) {
                    try {
                        pool.execute(messageQueue.take());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    public void downloadFile(final String url, final String localFileName, final AsyncHttpClient.FileCallback fileCallback) {
        submitRequest(new Runnable() {
            @Override
            public void run() {
                FileDownload fileDownload = new FileDownload(url);
                Log.i("LGC", "URL=" + url);
                // Timeout value 30000 is passed to the request before it runs.
                fileDownload.setTimeout(30000);
                try {
                    File file = new File(localFileName);
                    // Attaches a response cache of up to 1024³ bytes in the target file's parent
                    // directory; failure to set it up is printed and the download still proceeds.
                    ResponseCacheMiddleware.addCache(AsyncHttpClient.getDefaultInstance(),
                            file.getParentFile(), 1024L * 1024 * 1024);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                AsyncHttpClient.getDefaultInstance().executeFile(fileDownload, localFileName, fileCallback);
            }
        });
    }

    public void downLoadVoiceFile(final String voiceUrl, final String loacalFilePath, final DownLoaderCallBack downLoaderCallBack) {
        submitRequest(new Runnable() {
            @Override
            public void run() {
                OSSManager.getInstance().downLoadVoiceFile(voiceUrl, loacalFilePath, downLoaderCallBack);
            }
        });
    }

    public void uploadFile(final String filePath,
                  final BaseHttpRequest.OnCompletedListener onCompletedListener, final BaseHttpRequest.OnExceptionListener onExceptionListener) {
        submitRequest(new Runnable() {
            @Override
            public void run() {
                // Initializes the OSS manager with the application context before each upload.
                OSSManager.getInstance().init(AbsApplication.app).syncUpload(filePath,onCompletedListener,onExceptionListener);
            }
        });
    }

    public void uploadLogFile(final String filePath,
                  final BaseHttpRequest.OnCompletedListener onCompletedListener, final BaseHttpRequest.OnExceptionListener onExceptionListener) {
        submitRequest(new Runnable() {
            @Override
            public void run() {
                // Records user id, app version, OS release, SDK level and device model into the
                // log before the file is uploaded.
                LogManager.getInstance().println("用户Id",SharedPreferenceUtil.getString("uid"));
                LogManager.getInstance().println("软件版本", AccountUtil.getAppVersionName());
                LogManager.getInstance().println("系统版本", Build.VERSION.RELEASE);
                LogManager.getInstance().println("SDK版本", Build.VERSION.SDK);
                LogManager.getInstance().println("手机型号", Build.MODEL);
                OSSManager.getInstance().init(AbsApplication.app).syncUploadLog(filePath,onCompletedListener,onExceptionListener);
            }
        });
    }
}
