// Stand-in for the IBM WMQTT client's callback (MqttSimpleCallback): the connection was lost, or a
// message arrived on a subscribed topic.
package com.ibm.mqtt;

public interface MqttSimpleCallback {

    void connectionLost() throws Exception;

    void publishArrived(String topicName, byte[] payload, int qos, boolean retained) throws Exception;
}
