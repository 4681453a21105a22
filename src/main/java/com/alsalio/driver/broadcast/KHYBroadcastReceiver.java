/*
 * Wraps a receiver for the app-local LocalBroadcastManager. Callers add actions, set a callback,
 * then call register. Each matching broadcast passes its "KHY_Client_Main_MSG" string extra to the
 * current callback.
 */
package com.alsalio.driver.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public abstract class KHYBroadcastReceiver extends BroadcastReceiver {

    /**
     * register hands this filter to LocalBroadcastManager, so addAction calls belong before
     * register.
     */
    private IntentFilter filter = new IntentFilter();

    public interface MessageCallback {

        public void onMessageReceived(Context context, Intent intent, String message);
    }

    protected MessageCallback callback;

    protected Context context;

    /**
     * The context is kept for the LocalBroadcastManager lookups in register and unregister.
     */
    public KHYBroadcastReceiver(Context context) {
        this.context = context;

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no callback set, the broadcast is ignored. The message is null when the extra is
        // absent.
        if (callback != null) {
            callback.onMessageReceived(context, intent, intent.getStringExtra("KHY_Client_Main_MSG"));
        }
    }

    public void setCallback(MessageCallback callback) {
        this.callback = callback;
    }

    public interface OnReceiveListener {

        public void onReceive(Context context, Intent intent, String message);
    }

    /**
     * Adapts an OnReceiveListener into a MessageCallback. Only one callback is held, so this
     * replaces any callback set earlier.
     */
    public void setOnReceiveLinstener(final OnReceiveListener listener) {
        setCallback(new MessageCallback() {
            @Override
            public void onMessageReceived(Context context, Intent intent, String message) {
                listener.onReceive(context, intent, message);
            }
        });
    }

    public void addAction(String action) {
        filter.addAction(action);
    }

    public void register() {
        LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
    }

    public void unregister() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    /**
     * Same effect as unregister.
     */
    public void unRegister() {
        unregister();
    }
}
