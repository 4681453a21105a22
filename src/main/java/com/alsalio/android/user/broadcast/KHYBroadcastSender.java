package com.alsalio.android.user.broadcast;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 应用内广播发送者：在"com.alsalio.broadcast"频道上经LocalBroadcastManager发送，
 * 消息名放在"KHY_Client_Main_MSG"中，附加数据由putMessage放入
 */
public class KHYBroadcastSender {

    public static final String ACTION = "com.alsalio.broadcast";

    public static final String MSG_KEY = "KHY_Client_Main_MSG";

    private Context context;

    private Intent intent;

    public KHYBroadcastSender(Context context, String message) {
        this.context = context;
        this.intent = new Intent(ACTION);
        this.intent.putExtra(MSG_KEY, message);
    }

    public void putMessage(String key, String value) {
        intent.putExtra(key, value);
    }

    public void sendMsg() {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
