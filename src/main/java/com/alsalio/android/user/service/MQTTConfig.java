/*
 * Static settings for an MQTT client: link-type constants, broker host and port, login
 * credentials, and fixed answers for link type and reconnection.
 */
package com.alsalio.android.user.service;

public class MQTTConfig {

    public static final int LINKTYPE_MQTT = 0;
    public static final int LINKTYPE_WMQTT = 1;

    public static String MQTT_HOST = "192.168.6.144";

    public static int MQTT_BROKER_PORT_NUM = 61613;

    //name/password
    public static String NAME = "admin";
    public static String PASSWORD = "password";

    public static int getLinkType() {
        return LINKTYPE_MQTT;
    }

    public static boolean canReconnect() {
        return false;
    }
}
