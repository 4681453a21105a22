/*
 * Builds an asynchronous MQTT connection for the logged-in user and tracks whether it is up. The
 * constructor configures the client and starts the connect. The connected flag is set only by the
 * listener's onConnected and cleared by onDisconnected, so isConnected stays false until the
 * broker answers. Incoming publishes are acknowledged and then passed to the message center and
 * the push manager. Subscribing is refused while the connection is not up.
 */
package com.alsalio.android.user.service.mqtt;

import android.content.Context;
import android.util.Log;

import com.alsalio.normandie.service.MessageCenter;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.android.user.service.MQTTConfig;
import com.alsalio.android.user.service.PushManager;
import com.alsalio.normandie.biz.BizLayer;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.UTF8Buffer;
import org.fusesource.mqtt.client.CallbackConnection;
import org.fusesource.mqtt.client.Listener;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;

/**
 * 长连接进行通信
 */
public class MQTTConnection{

	static final String TAG = MQTTConnection.class.getSimpleName();

	// client && callback
	CallbackConnection client;

	/**
	 * The flag is volatile so that writes from connection callbacks are seen by threads calling
	 * isConnected.
	 */
	private volatile boolean connected = false;

	public MQTTConnection(Context context) throws MQTTException {
		String url = "tcp://" + MQTTConfig.MQTT_HOST + ":" + MQTTConfig.MQTT_BROKER_PORT_NUM;

		try {
			String uid = SharedPreferenceUtil.getString("uid");
			// A logged-out user returns early without an exception and leaves client null. After
			// that, disconnect and subscribe do nothing and isConnected stays false.
			if (!BizLayer.getInstance().getUserModule().isLogin()) {
				LogManager.getInstance().println(TAG, "用户已经退出登陆，不再建立连接");
				return;
			}
			
			// The client id is the stored uid and the device id joined by a semicolon, e.g. uid 42
			// and device d1 give "42;d1".
			String clientId = uid + ";" + PushManager.getInstance().getDeviceId();
			MQTT builder = new MQTT();
			builder.setHost(url);
			builder.setClientId(clientId);
			builder.setReceiveBufferSize(256 * 1024);
			builder.setSendBufferSize(64 * 1024);
			// With clean session off, the broker keeps subscriptions and queued messages for this
			// client id across reconnects. Keep-alive is 180 seconds.
			builder.setCleanSession(false);
			builder.setKeepAlive((short) 180);
			builder.setUserName(MQTTConfig.NAME);
			builder.setPassword(MQTTConfig.PASSWORD);

			client = builder.callbackConnection();
			// 在client CONNECT的时候
			client.listener(new ConnectionCallback());
			// connect is asynchronous, so failures reported to its callback never reach this
			// catch. Only exceptions thrown while building the client are wrapped as
			// MQTTException.
			client.connect(new ConnectCallback(this,uid));

		} catch (Exception e) {
			LogManager.getInstance().printError(TAG, "建立网络连接异常:" + e.getMessage());

			throw new MQTTException(e.getMessage());
		}
	}

	/**
	 * 断开连接
	 */
	public void disconnect() {
		if (client != null) {
			client.disconnect(new DisconnectCallback(this));
		}
	}

	/**
	 * 订阅topic
	 * 
	 * @param topic
	 */
	public void subscribe(String topic) {
		if (client == null || !isConnected()) {
			LogManager.getInstance().println(TAG, "订阅topic失败，连接异常");
			return;
		}

		// QoS 2 requests exactly-once delivery for this topic.
		Topic[] topics = { new Topic(topic, QoS.EXACTLY_ONCE) };
		client.subscribe(topics, new SubscribeCallback(this, topic));
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	class MQTTException extends Exception {

		public MQTTException(Exception e) {
			super("alsalio mqtt exception:" + e.getMessage());
		}

		public MQTTException(String e) {
			super("alsalio mqtt exception:" + e);
		}

		public MQTTException(String detailMessage, Throwable throwable) {
			super("alsalio mqtt exception:" + detailMessage, throwable);
		}

	}

	/**
	 * 回调
	 */
	class ConnectionCallback implements Listener {

		@Override
		public void onPublish(UTF8Buffer header, Buffer payload, Runnable ack) {
			// The message is acknowledged before it is processed, so a failure below does not
			// bring it back.
			ack.run();
			// The payload is decoded with the platform default charset.
			String message = new String(payload.toByteArray());
			MessageCenter.getInstance().receiveMessage(message);
			PushManager.getInstance().onMessageReceived();
			Log.e("LGC", "new String(payload.toByteArray())="
					+ new String(payload.toByteArray()));
			LogManager.getInstance().println(TAG, "接收消息成功：message：" + message);
		}

		@Override
		public void onFailure(Throwable error) {
			LogManager.getInstance().println(TAG, "接收消息失败：" + error.getMessage());
		}

		@Override
		public void onDisconnected() {
			LogManager.getInstance().println(TAG, "失去连接：mqtt disconnected");
			setConnected(false);
		}

		@Override
		public void onConnected() {
			LogManager.getInstance().println(TAG, "建立连接：mqtt connected");
			PushManager.getInstance().sendEvent("Connection_Successful", "pushReceive:onCompleted");
			setConnected(true);
		}

	}

}
