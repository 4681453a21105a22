// Stand-in for the IBM WMQTT client interface (IMqttClient, shrunk to "a_2" in the build the code was
// taken from), with the members the code calls under their shrunk names:
// a(String, boolean, short) = connect(clientId, cleanStart, keepAlive); a(ab) = registerSimpleHandler;
// a() = disconnect; b() = isConnected; a(String[], int[]) = subscribe(topics, qos), returning the message id.
package com.ibm.mqtt;

public interface a_2 {

    void a(String clientId, boolean cleanStart, short keepAlive) throws MqttException;

    void a(ab callback);

    void a() throws MqttPersistenceException;

    boolean b();

    int a(String[] topics, int[] qos) throws MqttException;
}
