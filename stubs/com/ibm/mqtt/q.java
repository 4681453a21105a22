// Stand-in for the IBM WMQTT client's persistence interface (MqttPersistence, shrunk to "q" in the
// build the code was taken from). The stand-in keeps no in-flight messages, so it is a marker only.
package com.ibm.mqtt;

public interface q {
}
