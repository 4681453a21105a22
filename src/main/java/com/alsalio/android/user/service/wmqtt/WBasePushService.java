/*
 * Keeps a WMQTTConnection session and reconnects through a handler running on its own
 * HandlerThread. onCreate sets up the push and location managers, a connection monitor and, for
 * driver app types, a location client. startConnection connects, then registers one receiver for
 * connectivity changes and ACTION_RECONNECT, with delivery on the handler's thread. Losing the
 * network drops the session; regaining it or receiving the reconnect broadcast connects again if
 * no live session exists.
 */
package com.alsalio.android.user.service.wmqtt;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.baidu.location.LocationClient;
import com.ibm.mqtt.MqttException;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.android.user.service.LocationManager;
import com.alsalio.android.user.service.PushManager;
import com.alsalio.normandie.utils.Constant;

/**
 * 基础消息推送服务
 */
public class WBasePushService extends Service {
	public static final String TAG = WBasePushService.class.getSimpleName();
	/**
	 * ACTION_RECONNECT is computed from this field once, when the class loads, so changing the
	 * field later leaves the action unchanged.
	 */
	public static String packagePrefix = "com.alsalio";

	public static final String ACTION_RECONNECT = packagePrefix + ".RECONNECT";

	/**
	 * MQTT连接
	 */
	private WMQTTConnection session;

	private ConnectivityManager connectivityManager;

	private InternalBroadcastReceiver connectivityReceiver;

	LocationClient locationClient;

	private PushManager.ConnectionMonitor monitor = null;

	/**
	 * Message MESSAGE_RECONNECT (sent by the connection when it is lost) reconnects. It and the
	 * network broadcasts are handled on a thread of their own, since a broker connect blocks.
	 */
	Handler mHandler = new Handler(connectLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Constant.MessageWhat.MESSAGE_RECONNECT) {
				reconnect();
			}
		}
	};

	/**
	 * Starts a new HandlerThread named after TAG and blocks in getLooper until that thread's
	 * looper is ready.
	 */
	private static Looper connectLooper() {
		HandlerThread thread = new HandlerThread(TAG);
		thread.start();
		return thread.getLooper();
	}

	/**
	 * 取消等待中的重连
	 */
	void cancelReconnect() {
		// Only queued reconnect messages are removed. A reconnect already running on the handler
		// thread still finishes.
		mHandler.removeMessages(Constant.MessageWhat.MESSAGE_RECONNECT);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		connectivityReceiver = new InternalBroadcastReceiver();
		connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		LogManager.getInstance().println(TAG, "服务创建:" + getClass().getName());
		PushManager.getInstance().init(this);
		LocationManager.getInstance().init(this);
		monitor = PushManager.getInstance().new ConnectionMonitor(this);
		monitor.start();

		startLocation();

		PushManager.getInstance().start();

	}

	@Override
	public void onDestroy() {
		LocationManager.getInstance().release();
		LogManager.getInstance().println(TAG, "服务销毁:" + getClass().getName());
		monitor.stop();
		cancelReconnect();
		stopConnection();

		if (locationClient != null) {
			locationClient.stop();
			locationClient = null;
		}
		// Ends the HandlerThread behind mHandler, so a destroyed instance does not leave that
		// thread running.
		mHandler.getLooper().quit();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 开启新连接
	 */
	protected synchronized void startConnection() {
		LogManager.getInstance().println(TAG, "服务启动:" + getClass().getName());
		connect();
		// Passing mHandler runs onReceive on the connect thread. The receiver is registered twice
		// with separate filters, and a single unregisterReceiver removes both.
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), null, mHandler);
		registerReceiver(connectivityReceiver, new IntentFilter(ACTION_RECONNECT), null, mHandler);
	}

	/**
	 * 关闭连接
	 */
	protected synchronized void stopConnection() {
		try {
			// Unregistering throws if startConnection never registered the receiver, so the error
			// is logged and ignored.
			unregisterReceiver(connectivityReceiver);
		} catch (Exception e) {
			LogManager.getInstance().printErrorDetail(TAG, e);
		}

		if (session != null) {
			session.disconnect();
			session = null;
		}
	}

	/**
	 * 建立连接
	 */
	private synchronized void connect() {
		try {
			if (session == null || !session.isConnected()) {
				LogManager.getInstance().println(TAG, "建立连接");
				session = new WMQTTConnection(this);
			}
		} catch (MqttException ex) {
			LogManager.getInstance().printErrorDetail(TAG, ex);
			if(isNetworkAvailable()){
			}
		}
	}

	private void startLocation() {
		if (PushManager.getInstance().getAppType().endsWith("driver")) {
			locationClient = new LocationClient(this); // 声明LocationClient类
			locationClient.registerLocationListener(LocationManager.getInstance().new LocationListener()); // 注册监听函数
			locationClient.setLocOption(LocationManager.getInstance().getLocationOption());
			locationClient.setDebug(true);
			locationClient.start();
		}
	}

	/**
	 * 重新建立连接
	 */
	private synchronized void reconnect() {
		// The session is checked here and again in connect. Both hold the service lock, so
		// broadcast-driven and handler-driven reconnects run one after the other.
		if (session == null || !session.isConnected()) {
			LogManager.getInstance().println(TAG, "重新建立连接");
			connect();
		}
	}

	private boolean isNetworkAvailable() {
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		return info == null ? false : info.isConnected();
	}

	/**
	 * 网络连接相关广播
	 */
	public class InternalBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				// A missing network info extra counts as disconnected.
				boolean has = info != null && info.isConnected();
				if (has) {
					// check if we need to reconnect
					reconnect();
				} else {
					// close the connection
					if (session != null) {
						// The session is dropped at once, so the next reconnect builds a fresh
						// one.
						session.disconnect();
						session = null;
					}
				}
			} else if (intent.getAction().equals(ACTION_RECONNECT)) {
				// While offline this broadcast is ignored, and a later connectivity broadcast
				// triggers the reconnect.
				if (isNetworkAvailable()) {
					reconnect();
				}
			}
		}

	}

}
