// Stand-in for Getui's push client (com.igexin.sdk.PushManager). There is no push cloud: initialize
// turns the client on and gives it a client id, registerPushIntentService remembers the app's
// GTIntentService subclass (and tells it the client id and that it is online), and
// deliverPayload hands a payload to that service as the SDK does: it starts the service with the
// message, and the service calls onReceiveMessageData. stopService turns the client off.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {

    private static PushManager instance;

    private Context context;
    private Class<? extends GTIntentService> intentServiceClass;
    private String clientId;
    private String alias;
    private boolean running;
    private int taskSequence;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public synchronized void initialize(Context context, Class<?> userPushService) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
        boolean wasRunning = running;
        running = true;
        if (!wasRunning && intentServiceClass != null) {
            announce();
        }
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> userIntentService) {
        if (this.context == null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        boolean changed = userIntentService != intentServiceClass;
        intentServiceClass = userIntentService;
        if (running && changed) {
            announce();
        }
    }

    /** The alias is bound only while the client runs; true when the request was taken. */
    public synchronized boolean bindAlias(Context context, String alias) {
        if (!running || alias == null || alias.length() == 0) {
            return false;
        }
        this.alias = alias;
        return true;
    }

    public synchronized void stopService(Context context) {
        if (running && intentServiceClass != null) {
            start(GTIntentService.ACTION_ONLINE_STATE, Boolean.FALSE);
        }
        running = false;
    }

    /**
     * Hands a pass-through payload to the app as the push cloud would: starts the registered intent
     * service with the message. Returns the intent the service was started with, or null when the
     * client is stopped or no intent service is registered (the message is then dropped).
     */
    public synchronized Intent deliverPayload(byte[] payload) {
        if (!running || intentServiceClass == null) {
            return null;
        }
        taskSequence++;
        GTTransmitMessage message = new GTTransmitMessage(context.getPackageName(), "task" + taskSequence,
                UUID.randomUUID().toString(), payload, context.getPackageName(), clientId);
        return start(GTIntentService.ACTION_MESSAGE, message);
    }

    private void announce() {
        start(GTIntentService.ACTION_CLIENT_ID, clientId);
        start(GTIntentService.ACTION_ONLINE_STATE, Boolean.TRUE);
    }

    private Intent start(int action, java.io.Serializable value) {
        Intent intent = new Intent(context, intentServiceClass);
        intent.putExtra(GTIntentService.EXTRA_ACTION, action);
        intent.putExtra(GTIntentService.EXTRA_VALUE, value);
        context.startService(intent);
        return intent;
    }
}
