package com.alsalio.normandie.biz.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alsalio.android.http.base.BaseHttpRequest;
import com.alsalio.android.http.download.DownLoaderCallBack;
import com.alsalio.android.http.download.FileDownload;
import com.alsalio.android.http.fileupload.FileUpload;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.umbra.common.bridge.listener.IBaseVListener;
import com.umbra.common.bridge.pool.AsynEventException;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads images and log files to the file server (POST host + "/file_upload", reply
 * {"state":0,"msg":"","data":{"url":...}}) and downloads voice files.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class OSSManager {

    private static OSSManager singleton;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Context mContext;

    public static OSSManager getInstance() {
        if (singleton == null) {
            synchronized (OSSManager.class) {
                if (singleton == null) {
                    singleton = new OSSManager();
                }
            }
        }
        return singleton;
    }

    public OSSManager init(AbsApplication app) {
        mContext = app;
        return this;
    }

    private interface UploadCallback {
        void onUploaded(String url);

        void onFailed(Exception e);
    }

    private void upload(String filePath, final UploadCallback callback) {
        FileUpload request = new FileUpload(HessianUrlManager.getInstance().get("main"));
        request.addFile(new File(filePath));
        String token = AccountUtil.getAuthToken();
        if (token != null) {
            request.setToken(token);
        }
        if (mContext != null) {
            request.setContext(mContext);
        }
        request.setOnCompletedListener(new BaseHttpRequest.OnCompletedListener() {
            @Override
            public void onCompleted(JSONObject jsonObject) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (jsonObject.optInt("state") == 0 && data != null && data.has("url")) {
                    callback.onUploaded(data.optString("url"));
                } else {
                    callback.onFailed(new Exception(jsonObject.optString("msg", "上传失败")));
                }
            }
        });
        request.setOnExceptionListener(new BaseHttpRequest.OnExceptionListener() {
            @Override
            public void onException(Exception e) {
                callback.onFailed(e);
            }
        });
        request.request();
    }

    /**
     * Uploads one image; the listener gets its URL (a String) under what, on the main thread.
     */
    public void asyncUploadImage(String filePath, final IBaseVListener<?> listener, final int what) {
        final IBaseVListener l = listener;
        upload(filePath, new UploadCallback() {
            @Override
            public void onUploaded(final String url) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        l.onHandlerResult(what, url);
                    }
                });
            }

            @Override
            public void onFailed(final Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        String msg = "图片上传失败";
                        l.onError(what, msg, new AsynEventException(msg).setCatchException(e));
                    }
                });
            }
        });
    }

    /**
     * Uploads one file; the completed listener gets {"url": ...}.
     */
    public void syncUpload(String filePath, BaseHttpRequest.OnCompletedListener onCompletedListener,
                           BaseHttpRequest.OnExceptionListener onExceptionListener) {
        uploadAs("url", filePath, onCompletedListener, onExceptionListener);
    }

    /**
     * Uploads the log file; the completed listener gets {"logUrl": ...}.
     */
    public void syncUploadLog(String filePath, BaseHttpRequest.OnCompletedListener onCompletedListener,
                              BaseHttpRequest.OnExceptionListener onExceptionListener) {
        uploadAs("logUrl", filePath, onCompletedListener, onExceptionListener);
    }

    private void uploadAs(final String key, String filePath, final BaseHttpRequest.OnCompletedListener onCompletedListener,
                          final BaseHttpRequest.OnExceptionListener onExceptionListener) {
        upload(filePath, new UploadCallback() {
            @Override
            public void onUploaded(String url) {
                try {
                    JSONObject result = new JSONObject();
                    result.put(key, url);
                    if (onCompletedListener != null) onCompletedListener.onCompleted(result);
                } catch (JSONException e) {
                    onFailed(e);
                }
            }

            @Override
            public void onFailed(Exception e) {
                if (onExceptionListener != null) onExceptionListener.onException(e);
            }
        });
    }

    /**
     * Downloads a voice file to localFilePath.
     */
    public void downLoadVoiceFile(String voiceUrl, final String localFilePath, final DownLoaderCallBack callBack) {
        new FileDownload(voiceUrl).request(localFilePath, new AsyncHttpClient.FileCallback() {
            @Override
            public void onCompleted(Exception e, AsyncHttpResponse response, File result) {
                if (callBack == null) return;
                if (e != null) {
                    callBack.onException(e);
                } else {
                    callBack.onCompleted(localFilePath);
                }
            }
        });
    }
}
