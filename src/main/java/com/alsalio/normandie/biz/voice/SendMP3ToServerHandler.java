/*
 * Reads the server reply to an uploaded voice file. It passes the returned file id to
 * onGetSuccess, or passes the server's "msg" to onGetFailed.
 */
package com.alsalio.normandie.biz.voice;

import com.alsalio.android.http.base.BaseHttpRequest;

import org.json.JSONObject;

/**
 * 发送语音文件到服务器
 */
public abstract class SendMP3ToServerHandler implements BaseHttpRequest.OnCompletedListener {
    @Override
    public void onCompleted(JSONObject result) {
        String fid = null;

        // optInt yields 0 when "state" is absent, so a reply without a state counts as success.
        // optString gives "" when "data" is absent.
        if (result != null && result.optInt("state") == 0) {//接收到成功的返回值
            fid = result.optString("data");
        } else {//接收到错误返回值
            // A null result reports failure with a null message.
            onGetFailed(result != null ? result.optString("msg") : null);
            return;
        }

        onGetSuccess(fid);
    }

    public abstract void onGetSuccess(String fid);

    public abstract void onGetFailed(String msg);
}
