// Stand-in for the IBM WMQTT client's persistence exception (com.ibm.mqtt.MqttPersistenceException).
package com.ibm.mqtt;

public class MqttPersistenceException extends MqttException {

    public MqttPersistenceException() {
    }

    public MqttPersistenceException(String message) {
        super(message);
    }
}
