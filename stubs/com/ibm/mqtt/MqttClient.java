// Stand-in for the IBM WMQTT client (MqttClient). It hands the work on to the fusesource
// mqtt-client: a blocking connection, and a reader thread that passes each arriving message to the
// callback (publishArrived; qos is the level granted for the topic, retained is not reported by
// fusesource and is given as false) and reports connectionLost when the connection drops. IBM
// connection specs read "tcp://host@port".
package com.ibm.mqtt;

import org.fusesource.mqtt.client.BlockingConnection;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.Message;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;

import java.util.HashMap;
import java.util.Map;

public class MqttClient implements IMqttClient {

    private final MQTT mqtt = new MQTT();
    private final Map<String, Integer> grantedQos = new HashMap<String, Integer>();
    private volatile BlockingConnection connection;
    private volatile MqttSimpleCallback callback;
    private volatile boolean closing;
    /** Set once connect returns and cleared on loss or disconnect (fusesource flips its own flag a moment later). */
    private volatile boolean connected;
    private Thread reader;
    private int messageId;

    private MqttClient(String connSpec) throws MqttException {
        String spec = connSpec;
        int at = spec.lastIndexOf('@');
        if (at > 0) {
            spec = spec.substring(0, at) + ":" + spec.substring(at + 1);
        }
        try {
            mqtt.setHost(spec);
        } catch (Exception e) {
            throw new MqttException(e);
        }
        // Like the IBM client: one connection attempt, no automatic reconnects.
        mqtt.setConnectAttemptsMax(0);
        mqtt.setReconnectAttemptsMax(0);
    }

    public static IMqttClient createMqttClient(String connSpec, MqttPersistence persistence) throws MqttException {
        return new MqttClient(connSpec);
    }

    @Override
    public synchronized void connect(String clientId, boolean cleanStart, short keepAlive) throws MqttException {
        if (isConnected()) {
            throw new MqttException("already connected");
        }
        mqtt.setClientId(clientId);
        mqtt.setCleanSession(cleanStart);
        mqtt.setKeepAlive(keepAlive);
        BlockingConnection c = mqtt.blockingConnection();
        try {
            c.connect();
        } catch (Exception e) {
            throw new MqttException(e);
        }
        closing = false;
        connection = c;
        connected = true;
    }

    @Override
    public void registerSimpleHandler(MqttSimpleCallback callback) {
        this.callback = callback;
    }

    @Override
    public synchronized void disconnect() throws MqttPersistenceException {
        BlockingConnection c = connection;
        connection = null;
        connected = false;
        closing = true;
        if (c != null) {
            try {
                c.disconnect();
            } catch (Exception e) {
                // the connection is gone either way
            }
        }
        if (reader != null) {
            reader.interrupt();
            reader = null;
        }
    }

    @Override
    public boolean isConnected() {
        return connection != null && connected;
    }

    @Override
    public synchronized int subscribe(String[] topics, int[] qos) throws MqttException {
        BlockingConnection c = connection;
        if (c == null || !connected) {
            throw new MqttException("not connected");
        }
        Topic[] request = new Topic[topics.length];
        for (int i = 0; i < topics.length; i++) {
            request[i] = new Topic(topics[i], QoS.values()[Math.max(0, Math.min(2, qos[i]))]);
        }
        byte[] granted;
        try {
            granted = c.subscribe(request);
        } catch (Exception e) {
            throw new MqttException(e);
        }
        synchronized (grantedQos) {
            for (int i = 0; i < topics.length; i++) {
                grantedQos.put(topics[i], i < granted.length ? (int) granted[i] : qos[i]);
            }
        }
        if (reader == null) {
            reader = new Thread(new Reader(c), "wmqtt-reader");
            reader.setDaemon(true);
            reader.start();
        }
        return ++messageId;
    }

    private class Reader implements Runnable {

        private final BlockingConnection c;

        Reader(BlockingConnection c) {
            this.c = c;
        }

        @Override
        public void run() {
            while (true) {
                Message message;
                try {
                    message = c.receive();
                } catch (Exception e) {
                    lost();
                    return;
                }
                message.ack();
                MqttSimpleCallback handler = callback;
                if (handler != null) {
                    Integer level;
                    synchronized (grantedQos) {
                        level = grantedQos.get(message.getTopic());
                    }
                    try {
                        handler.publishArrived(message.getTopic(), message.getPayload(), level == null ? 0 : level, false);
                    } catch (Exception e) {
                        // a failing handler does not stop delivery
                    }
                }
            }
        }

        private void lost() {
            if (closing) {
                return;
            }
            synchronized (MqttClient.this) {
                reader = null;
            }
            connected = false;
            connection = null;
            MqttSimpleCallback handler = callback;
            if (handler != null) {
                try {
                    handler.connectionLost();
                } catch (Exception e) {
                    // nothing more to tell
                }
            }
        }
    }
}
