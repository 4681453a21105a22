/*
 * Runnable that checks whether a newer app version exists and, when one does, posts
 * WHAT_NEW_VERSION to the application's base handler. The instance registers itself with
 * UmbraManager when created and returns that key from getUmbraKey. run passes the task as the
 * listener, and the result arrives in onHandlerResult. The message bundle carries the url, version
 * and force-update flag, and a content text when there is one.
 */
package com.alsalio.android.user.task;

import android.os.Bundle;
import android.os.Message;

import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.request.VersionInfo;
import com.alsalio.normandie.utils.ContextUtil;
import com.umbra.common.bridge.helper.UmbraManager;
import com.umbra.common.bridge.listener.IUmbraListener;
import com.umbra.common.bridge.pool.AsynEventException;
import com.umbra.common.util.ValidateUtil;

/**
 * Description: 检查升级任务
 */
public class CheckVersionTask extends HandelTask<AbsApplication> implements IUmbraListener<Object>{

    /** 注册通道到桥 */
    private String mCacheKey = UmbraManager.register(this);

    private String type;

    public CheckVersionTask(AbsApplication context, String type){
        super(context);
        this.type = type;
    }

    @Override
    public void run() {
        // Passes this task as the listener, so the response comes back through onHandlerResult
        // below.
        BizLayer.getInstance().getVersionModule().checkVersion(348, this);
    }

    @Override
    public void beforeHandlerMessage(int what) {

    }

    @Override
    public void onLoading(int what) {
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        VersionInfo data = (VersionInfo) val;
        if (data != null) {
            String url = data.url;
            String content = data.content;
            int isForceUpdate = data.isForceUpdate;
            String version = data.version;
            // Posts only when ContextUtil.checkVersion accepts the server version against the
            // installed one and a download url is present.
            if (ContextUtil.checkVersion(AbsApplication.app.getVersionName(), version) && !ValidateUtil.validateEmpty(url)) {
                //有升级版本
                Message message = new Message();
                message.what = AbsApplication.WHAT_NEW_VERSION;
                message.setData(new Bundle());
                message.getData().putString("url", url);
                message.getData().putString("version", ""+version);
                message.getData().putInt("isForceUpdate", isForceUpdate);
                // Content is added only when non-empty and not the literal text "null", so
                // receivers must treat a missing "content" key as no notes.
                if (!ValidateUtil.validateEmpty(content) && !"null".equals(content)) {
                    message.getData().putString("content", content);
                }
                mContext.getBaseHandler().sendMessage(message);
            }
        }
    }

    @Override
    public String getUmbraKey() {
        return mCacheKey;
    }
}
