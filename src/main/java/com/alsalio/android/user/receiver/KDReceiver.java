/*
 * Wraps a BroadcastReceiver that gathers actions into its own IntentFilter, registers itself on
 * the context given at construction, and hands each received intent to an optional listener.
 * Actions must be added before register(), because the filter is read when registration happens.
 */
package com.alsalio.android.user.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 原始的Android广播，交由监听器进一步处理
 */
public abstract class KDReceiver extends BroadcastReceiver {

	private IntentFilter filter = new IntentFilter();
	
	protected ReceiveListener listener;
	protected Context context;

	public KDReceiver(Context context) {
		this.context = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// When no listener is set, intents are still received and then dropped.
		if (listener != null) {
			listener.handle(context, intent);
		}
	}

	public void setListener(ReceiveListener listener) {
		this.listener = listener;
	}

	public void addAction(String action) {
		filter.addAction(action);
	}

	public void register() {
		context.registerReceiver(this, filter);
	}

	public void unregister() {
		context.unregisterReceiver(this);
	}

	public interface ReceiveListener {

		void handle(Context context, Intent intent);

	}

}
