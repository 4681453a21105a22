// Stand-in for the IBM WMQTT client's exception (com.ibm.mqtt.MqttException).
package com.ibm.mqtt;

public class MqttException extends Exception {

    public MqttException() {
    }

    public MqttException(String message) {
        super(message);
    }

    public MqttException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
