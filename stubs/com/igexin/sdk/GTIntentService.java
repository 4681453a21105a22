// Stand-in for Getui's intent service base (com.igexin.sdk.GTIntentService). As in the SDK, the push
// client starts the app's subclass with an intent; onHandleIntent turns it into the matching callback
// (client id, pass-through message, online state). The stand-in client sends no service pid or
// command receipts.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {

    static final String EXTRA_ACTION = "com.igexin.sdk.action";
    static final String EXTRA_VALUE = "com.igexin.sdk.value";
    static final int ACTION_CLIENT_ID = 1;
    static final int ACTION_MESSAGE = 2;
    static final int ACTION_ONLINE_STATE = 3;

    public GTIntentService() {
        super("GTIntentService");
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        switch (intent.getIntExtra(EXTRA_ACTION, 0)) {
            case ACTION_CLIENT_ID:
                onReceiveClientId(this, intent.getStringExtra(EXTRA_VALUE));
                break;
            case ACTION_MESSAGE:
                onReceiveMessageData(this, (GTTransmitMessage) intent.getSerializableExtra(EXTRA_VALUE));
                break;
            case ACTION_ONLINE_STATE:
                onReceiveOnlineState(this, intent.getBooleanExtra(EXTRA_VALUE, false));
                break;
            default:
                break;
        }
    }
}
