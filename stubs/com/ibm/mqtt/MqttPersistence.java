// Stand-in for the IBM WMQTT client's persistence interface (MqttPersistence). The stand-in keeps
// no in-flight messages, so it is a marker only.
package com.ibm.mqtt;

public interface MqttPersistence {
}
