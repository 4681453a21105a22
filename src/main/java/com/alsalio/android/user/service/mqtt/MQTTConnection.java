package com.alsalio.android.user.service.mqtt;

import android.content.Context;
import android.util.Log;

import com.alsalio.android.http.message.base.MessageCenter;
import com.alsalio.android.user.util.AppLogger;
import com.alsalio.android.user.util.Preferences;
import com.alsalio.android.user.service.MqttConfig;
import com.alsalio.android.user.service.PushManager;
import com.alsalio.normandie.core.DataCenter;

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

	private volatile boolean connected = false;

	public MQTTConnection(Context context) throws MQTTException {
		String url = "tcp://" + MqttConfig.HOST + ":61613";

		try {
			String uid = Preferences.getString("uid");
			if (!DataCenter.getInstance().getUserInfo().isLogin()) {
				AppLogger.getInstance().info(TAG, "用户已经退出登陆，不再建立连接");
				return;
			}
			
			String clientId = uid + ";" + PushManager.getInstance().getDeviceId();
			MQTT builder = new MQTT();
			builder.setHost(url);
			builder.a(clientId);
			builder.a(256 * 1024);
			builder.b(64 * 1024);
			builder.a(false);
			builder.setKeepAlive((short) 180);
			builder.c(MqttConfig.USER_NAME);
			builder.b(MqttConfig.PASSWORD);

			client = builder.callbackConnection();
			// 在client CONNECT的时候
			client.listener(new ConnectionCallback());
			client.connect(new ConnectCallback(this,uid));

		} catch (Exception e) {
			AppLogger.getInstance().error(TAG, "建立网络连接异常:" + e.getMessage());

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
			AppLogger.getInstance().info(TAG, "订阅topic失败，连接异常");
			return;
		}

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
			ack.run();
			String message = new String(payload.toByteArray());
			MessageCenter.getInstance().receiveMessage(message);
			PushManager.getInstance().onMessageReceived();
			Log.e("LGC", "new String(payload.toByteArray())="
					+ new String(payload.toByteArray()));
			AppLogger.getInstance().info(TAG, "接收消息成功：message：" + message);
		}

		@Override
		public void onFailure(Throwable error) {
			AppLogger.getInstance().info(TAG, "接收消息失败：" + error.getMessage());
		}

		@Override
		public void onDisconnected() {
			AppLogger.getInstance().info(TAG, "失去连接：mqtt disconnected");
			setConnected(false);
		}

		@Override
		public void onConnected() {
			AppLogger.getInstance().info(TAG, "建立连接：mqtt connected");
			PushManager.getInstance().sendEvent("Connection_Successful", "pushReceive:onCompleted");
			setConnected(true);
		}

	}

}
