package com.alsalio.android.user.service.mqtt;

import com.alsalio.android.user.util.LogManager;

import org.fusesource.mqtt.client.Callback;

/**
 * 订阅结果
 */
class SubscribeCallback implements Callback<byte[]> {

    private MQTTConnection connection;

    private String topic;

    SubscribeCallback(MQTTConnection connection, String topic) {
        this.connection = connection;
        this.topic = topic;
    }

    @Override
    public void onSuccess(byte[] qoses) {
        LogManager.getInstance().println(MQTTConnection.TAG, "订阅topic成功:" + topic);
    }

    @Override
    public void onFailure(Throwable value) {
        LogManager.getInstance().printError(MQTTConnection.TAG, "订阅topic失败:" + topic + "," + value.getMessage());
    }

}
