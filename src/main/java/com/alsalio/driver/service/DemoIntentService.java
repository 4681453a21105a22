/*
 * Receives callbacks from the push SDK's intent service and turns pass-through messages into app
 * actions. A message whose payload text is exactly the upload command starts a log file upload.
 * Any other payload text goes to the message center, and a null payload is dropped. The client id
 * callback is only logged, and the remaining callbacks do nothing.
 */
package com.alsalio.driver.service;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.alsalio.android.http.base.BaseHttpRequest;
import com.alsalio.android.user.util.LoadManager;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.normandie.service.MessageCenter;

import org.json.JSONObject;

/**
 * <p/>
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执
 */
public class DemoIntentService extends GTIntentService {

    /**
     * Payload text that must match exactly, case-sensitively, to start a log upload instead of
     * being forwarded.
     */
    private static final String CMD_UPLOADLOG = "sendLogFile";

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // Null payloads are dropped without logging, so nothing reaches the message center.
        if (payload != null) {
            // Decoded with the platform default charset; equals below compares the whole decoded
            // string.
            String data = new String(payload);
            Log.e(GTIntentService.class.getSimpleName(), "receiver payload = " + data);
            // 上传日志命令
            if (data.equals(CMD_UPLOADLOG)) {
                // Both listeners are empty, so the upload's result or failure is discarded and
                // nothing is reported back.
                LoadManager.getInstance().uploadLogFile(LogManager.getInstance().logFilePath, new BaseHttpRequest.OnCompletedListener() {
                            @Override
                            public void onCompleted(JSONObject jsonObject) {
                            }
                        }, new BaseHttpRequest.OnExceptionListener() {
                            @Override
                            public void onException(Exception exception) {
                            }
                        }
                );
            } else {
                // 主要代码，接收后台消息
                MessageCenter.getInstance().receiveMessage(data);
            }
        }
    }

    /**
     * 接收 cid
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(GTIntentService.class.getSimpleName(), "onReceiveClientId -> " + "clientid = " + clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }
}
