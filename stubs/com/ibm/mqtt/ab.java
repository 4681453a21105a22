// Stand-in for the IBM WMQTT client's callback (MqttSimpleCallback, shrunk to "ab" in the build the
// code was taken from): the connection was lost, or a message arrived on a subscribed topic.
package com.ibm.mqtt;

public interface ab {

    void connectionLost() throws Exception;

    void publishArrived(String topicName, byte[] payload, int qos, boolean retained) throws Exception;
}
