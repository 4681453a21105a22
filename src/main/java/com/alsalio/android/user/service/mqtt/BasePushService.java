/*
 * Runs as a service that on creation initialises the push and location managers, starts a
 * connection monitor, starts a location client for app types ending in "driver", and then starts
 * the push manager. The MQTT connection sits in a static field, and the connect, stop and
 * reschedule methods all lock on the service. A failed connect is retried through a timer, but
 * only while a network is connected. onDestroy stops the monitor, the connection, any pending
 * timer and the location client.
 */
package com.alsalio.android.user.service.mqtt;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.baidu.location.LocationClient;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.android.user.service.LocationManager;
import com.alsalio.android.user.service.PushManager;

import java.util.Timer;

public class BasePushService extends Service {
	public static final String TAG = BasePushService.class.getSimpleName();

	/**
	 * MQTT连接
	 */
	static MQTTConnection connection;

	private ConnectivityManager connectivityManager;

	LocationClient locationClient;

	private PushManager.ConnectionMonitor monitor = null;

	private Timer reconnectTimer;

	@Override
	public void onCreate() {
		super.onCreate();

		LogManager.getInstance().println(TAG, "服务创建:" + getClass().getName());
		PushManager.getInstance().init(this);
		LocationManager.getInstance().init(this);

		monitor = PushManager.getInstance().new ConnectionMonitor(this);
		monitor.start();
		connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		startLocation();

		PushManager.getInstance().start();

	}

	@Override
	public void onDestroy() {
		LocationManager.getInstance().release();
		LogManager.getInstance().println(TAG, "服务销毁:" + getClass().getName());

		// monitor is set in onCreate, so onDestroy relies on onCreate having run.
		monitor.stop();

		stopConnection();

		// This takes the same lock as scheduleReconnect, so a new timer cannot be created while
		// this one is being cancelled.
		synchronized (this) {
			if (reconnectTimer != null) {
				reconnectTimer.cancel();
				reconnectTimer = null;
			}
		}

		if (locationClient != null) {
			locationClient.stop();
			locationClient = null;
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	protected synchronized void startConnection() {
		LogManager.getInstance().println(TAG, "服务启动:" + getClass().getName());
		connect();
	}

	protected synchronized void stopConnection() {
		if (connection != null) {
			connection.disconnect();
			LogManager.getInstance().println(TAG, "关闭MQTT连接");
			connection = null;
		}
	}

	/**
	 * 建立连接
	 */
	private synchronized void connect() {
		try {
			// A live connection is kept as it is. An absent or dead one is replaced, and the new
			// object's constructor starts connecting.
			if (connection != null && connection.isConnected()) {
				LogManager.getInstance().printError(TAG, "连接已存在，不再建立连接");
			} else {
				connection = new MQTTConnection(this);
			}
		} catch (MQTTConnection.MQTTException ex) {
			LogManager.getInstance().printError(TAG, "建立连接失败:" + ex.getMessage());
			// re-schedule
			if (isNetworkAvailable()) {
				scheduleReconnect();
			}
		}
	}

	/**
	 * 连接调度
	 */
	public synchronized void scheduleReconnect() {
		// One Timer serves all retries. Each call adds another task that fires after 200 ms, so
		// every failure queues its own retry.
		if (reconnectTimer == null) {
			reconnectTimer = new Timer();
		}
		reconnectTimer.schedule(new ReconnectTask(this), 200l);
	}

	/**
	 * 获取网络状况
	 */
	public boolean isNetworkAvailable() {
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		return info == null ? false : info.isConnected();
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

}
