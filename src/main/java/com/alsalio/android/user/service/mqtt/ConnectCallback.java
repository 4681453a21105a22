package com.alsalio.android.user.service.mqtt;

import com.alsalio.android.user.util.LogManager;

import org.fusesource.mqtt.client.Callback;

/**
 * 连接结果：成功后订阅用户的topic /push/{uid}
 */
class ConnectCallback implements Callback<Void> {

    private MQTTConnection connection;

    private String uid;

    ConnectCallback(MQTTConnection connection, String uid) {
        this.connection = connection;
        this.uid = uid;
    }

    @Override
    public void onSuccess(Void value) {
        LogManager.getInstance().println(MQTTConnection.TAG, "连接成功");
        connection.setConnected(true);
        connection.subscribe("/push/" + uid);
    }

    @Override
    public void onFailure(Throwable value) {
        LogManager.getInstance().printError(MQTTConnection.TAG, "连接失败:" + value.getMessage());
        connection.setConnected(false);
    }

}
