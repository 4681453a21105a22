// Stand-in for the IBM WMQTT client interface (IMqttClient), with the members the code calls.
package com.ibm.mqtt;

public interface IMqttClient {

    void connect(String clientId, boolean cleanStart, short keepAlive) throws MqttException;

    void registerSimpleHandler(MqttSimpleCallback callback);

    void disconnect() throws MqttPersistenceException;

    boolean isConnected();

    int subscribe(String[] topics, int[] qos) throws MqttException;
}
