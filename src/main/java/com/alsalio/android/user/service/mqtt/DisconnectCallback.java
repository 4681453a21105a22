package com.alsalio.android.user.service.mqtt;

import com.alsalio.android.user.util.LogManager;

import org.fusesource.mqtt.client.Callback;

/**
 * 断开连接结果
 */
class DisconnectCallback implements Callback<Void> {

    private MQTTConnection connection;

    DisconnectCallback(MQTTConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onSuccess(Void value) {
        LogManager.getInstance().println(MQTTConnection.TAG, "断开连接成功");
        connection.setConnected(false);
    }

    @Override
    public void onFailure(Throwable value) {
        LogManager.getInstance().printError(MQTTConnection.TAG, "断开连接失败:" + value.getMessage());
    }

}
