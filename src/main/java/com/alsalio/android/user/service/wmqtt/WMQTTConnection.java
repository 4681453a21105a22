package com.alsalio.android.user.service.wmqtt;

import android.content.Context;

import com.ibm.mqtt.IMqttClient;
import com.ibm.mqtt.MqttClient;
import com.ibm.mqtt.MqttException;
import com.ibm.mqtt.MqttPersistence;
import com.ibm.mqtt.MqttPersistenceException;
import com.ibm.mqtt.MqttSimpleCallback;
import com.alsalio.normandie.service.MessageCenter;
import com.alsalio.normandie.utils.Constant;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.android.user.service.MQTTConfig;
import com.alsalio.android.user.service.PushCenter;

/**
 * 这个类封装了MQTT客户端和与MQTT代理连接/关闭的功能。
 */
public class WMQTTConnection implements MqttSimpleCallback {
	/**
	 * 标签
	 */
	public static final String TAG = WMQTTConnection.class.getSimpleName();

	/**
	 * The MQTT client created by the constructor.
	 */
	IMqttClient mqttClient = null;

	/**
	 * The owning push service, used to cancel and schedule reconnects.
	 */
	private Context mContext = null;

	
	/**
	 * 一些写死的常量
	 */
	private static MqttPersistence MQTT_PERSISTENCE = null;
	private static boolean MQTT_CLEAN_START = false;
	/**
	 * 60 * 15 = 900 seconds.
	 */
	private static short MQTT_KEEP_ALIVE = 60 * 15;
	/**
	 * One QoS entry per subscribed topic, matching the single-topic array in subscribeToTopic; 2
	 * means exactly-once delivery.
	 */
	private static int[] MQTT_QUALITIES_OF_SERVICE = { 2 };

	/**
	 * Constructor - create an instance of WMQTTConnection and connect to the
	 * MQTT server
	 *
	 * @param context
	 * @throws MqttException
	 */
	public WMQTTConnection(Context context) throws MqttException {
		mContext = context;
		
		// Create connection spec
		String mqttConnSpec = "tcp://" + MQTTConfig.MQTT_HOST + "@" + MQTTConfig.MQTT_BROKER_PORT_NUM;
		// Create the client and connect
		mqttClient = MqttClient.createMqttClient(mqttConnSpec, MQTT_PERSISTENCE);

		// this assume you have registered with server and got the UID
		String uid = SharedPreferenceUtil.getString("uid");
		if (uid == null || "".equals(uid)){
			LogManager.getInstance().printError(TAG, "获取UID为空");
			return;
		}
		
		String phoneNumber = SharedPreferenceUtil.getString("userId");
		if(phoneNumber == null || "".equals(phoneNumber)){
			LogManager.getInstance().printError(TAG, "获取phoneNum为空");
			return;
		}
		
		String serialNum =  uid +";"+ PushCenter.getInstance().getSerialNumber();
		// The hash of uid;serialNumber may be negative, adding a '-' to the id.
		String clientId = AccountUtil.getClientType() + ";" + phoneNumber+";"+ serialNum.hashCode();
		// MQTT 3.1 limits client identifiers to 23 characters; cutting the end drops digits of the
		// hash first, so a 30-character id keeps only its first 23.
		if(clientId.length() > 23){
			clientId = clientId.substring(0,23);
		}
		LogManager.getInstance().println(TAG, "建立网络连接，uid:" + uid);
		try {
			// Create connection to the server
			mqttClient.connect(clientId, MQTT_CLEAN_START,
					MQTT_KEEP_ALIVE);
			LogManager.getInstance().println(TAG,
					"建立网络连接成功," + "ThreadId为" + Thread.currentThread().getId()
					+"; clientId为："+clientId);
			String topic = "/push/" + uid;
			// subscribeToTopic only logs when not connected, so reconnects are cancelled even if
			// no subscription was made.
			subscribeToTopic(topic);
			((WBasePushService)mContext).cancelReconnect();
		} catch (MqttException e) {
			LogManager.getInstance().println(TAG, "建立网络连接失败, clientId为："+clientId);
			LogManager.getInstance().printErrorDetail(TAG, e);
		}
		// Reached after success and after a caught MqttException, but not after either early
		// return above, which leave the client created, unconnected and without this callback.
		mqttClient.registerSimpleHandler(this);
	}

	/**
	 * Disconnect
	 */
	public void disconnect() {
		LogManager.getInstance().println(TAG, "连接关闭，ThreadId为："+Thread.currentThread().getId());
		try {
			mqttClient.disconnect();
		} catch (MqttPersistenceException e) {
			LogManager.getInstance().printErrorDetail(TAG, e);
		}
	}

	/**
	 * Subscribe to a topic
	 *
	 * @param topicName
	 * @throws MqttException
	 */
	private void subscribeToTopic(String topicName) throws MqttException {
		if ((mqttClient == null) || (mqttClient.isConnected() == false)) {
			// quick sanity check - don't try and subscribe if we aren't
			// connected.
			LogManager.getInstance().println(TAG, "不能订阅消息，当前没有建立连接");
		} else {
			String[] topics = { topicName };
			mqttClient.subscribe(topics, MQTT_QUALITIES_OF_SERVICE);
			LogManager.getInstance().println(TAG, "成功建立连接，连接形式：WMQTT");
			LogManager.getInstance().println(TAG, "订阅topic成功，订阅主题：" + topicName);
		}

	}

	/**
	 * 连接丢失的时候调用
	 */
	@Override
	public void connectionLost() throws Exception {
		LogManager.getInstance().println(TAG, "连接丢失");
		// Asks the service's handler for message MESSAGE_RECONNECT after 180000 ms (3 minutes); any
		// failure here, including a failed cast, is only logged.
		try {
			((WBasePushService)mContext).mHandler.sendEmptyMessageDelayed(
					Constant.MessageWhat.MESSAGE_RECONNECT,
					180000L);
		} catch (Exception ex) {
			LogManager.getInstance().printErrorDetail(TAG, ex);
		}
	}
	
	/**
	 * 有消息到达时调用
	 */
	@Override
	public void publishArrived(String topicName, byte[] payload, int qos,
			boolean retained) {
		LogManager.getInstance().println(TAG, "订阅主题: " + topicName);
		LogManager.getInstance().println(TAG, "消息级别(0,1,2): " + qos);
		LogManager.getInstance().println(TAG, "是否是实时发送的消息(false=实时，true=服务器上保留的最后消息): " + retained);
		// Get the message body as a String
		String messageBody = new String(payload);
		// The payload was decoded with the platform default charset.
		MessageCenter.getInstance().receiveMessage(messageBody);
		PushCenter.getInstance().msgArrived();
		LogManager.getInstance().println(TAG, "接收消息成功：" + "message：" + messageBody);
	}

	/**
	 * Returns whether or not the client is currently connected to the
	 * broker.
	 *
	 * @return boolean TRUE if the connection is alive, FALSE otherwise.
	 */
	public boolean isConnected() {
		return mqttClient.isConnected();
	}

}
