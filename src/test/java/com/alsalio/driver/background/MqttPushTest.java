package com.alsalio.driver.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import com.alsalio.android.user.service.MQTTConfig;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.driver.AppTestCase;
import com.alsalio.driver.activity.RobMergeOrderDetailActivity;
import com.alsalio.driver.activity.order.SystemSendOrderActivity;
import com.alsalio.driver.service.PushService;
import com.alsalio.driver.service.WPushService;
import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.service.MessageCenter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import standin.BackgroundApi;

/**
 * MQTT push: the driver's push services (PushService over the fusesource client, WPushService
 * over wmqtt) connect to the broker (Debian's mosquitto on a free loopback port), subscribe to the
 * driver's topic, and a message the server publishes there reaches the handlers the service
 * registered.
 */
public class MqttPushTest extends AppTestCase {

    private Process broker;
    private int port;
    private String host;
    private int oldPort;
    private ServiceController<? extends Service> push;

    @Before
    public void startBroker() throws Exception {
        port = BackgroundJobsTest.freePort();
        broker = BackgroundJobsTest.startBroker(port);
        host = MQTTConfig.MQTT_HOST;
        oldPort = MQTTConfig.MQTT_BROKER_PORT_NUM;
        MQTTConfig.MQTT_HOST = "127.0.0.1";
        MQTTConfig.MQTT_BROKER_PORT_NUM = port;
        // The application registered its own handlers; the service's are the ones under test.
        MessageCenter.getInstance().unregisterAll();
    }

    @After
    public void stopBroker() throws Exception {
        if (push != null) {
            push.destroy();
        }
        MQTTConfig.MQTT_HOST = host;
        MQTTConfig.MQTT_BROKER_PORT_NUM = oldPort;
        broker.destroy();
        broker.waitFor();
    }

    private void loggedIn() throws Exception {
        SharedPreferenceUtil.setValue("uid", "");
        login();
        waitFor(() -> SharedPreferenceUtil.getString("uid") != null && !SharedPreferenceUtil.getString("uid").isEmpty());
    }

    /**
     * Creates the service; on creation it sends itself its start action, which is handed to it
     * here as the system would.
     */
    private <T extends Service> T start(Class<T> service, String action) {
        ServiceController<T> controller = Robolectric.buildService(service).create();
        push = controller;
        Intent start;
        do {
            start = shadowOf(AbsApplication.app).getNextStartedService();
            assertNotNull("the service did not send its start action", start);
        } while (start.getComponent() == null || !service.getName().equals(start.getComponent().getClassName()));
        assertEquals(action, start.getAction());
        return controller.withIntent(start).startCommand(0, 1).get();
    }

    /** An order on offer in the server's state, state 1, to load in an hour. */
    private JSONObject order(String orderId) throws Exception {
        JSONObject order = new JSONObject().put("orderid", orderId).put("orderNumber", "N" + orderId).put("state", 1)
                .put("type", 1).put("price", 90).put("deliveryTime", System.currentTimeMillis() / 1000 + 3600);
        backend.store.list("orders").add(order);
        return order;
    }

    /** Publishes on the driver's topic until the alert screen opens (the subscription may still be on its way). */
    private Intent publishUntilStarted(JSONObject message) throws Exception {
        String topic = "/push/" + SharedPreferenceUtil.getString("uid");
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            BackgroundApi.publish("127.0.0.1", port, topic, message);
            long next = System.currentTimeMillis() + 300;
            while (System.currentTimeMillis() < next) {
                Intent started = shadowOf(AbsApplication.app).getNextStartedActivity();
                if (started != null) {
                    return started;
                }
                waitFor(() -> true);
                Thread.sleep(20);
            }
            assertTrue("not delivered", System.currentTimeMillis() < end);
        }
    }

    @Test
    public void pushServiceDeliversMergedOrderFromTheBroker() throws Exception {
        loggedIn();
        start(PushService.class, "com.alsalio.service.driver.action.SERVICESTART");
        JSONObject order = order("M9201");
        JSONObject message = BackgroundApi.message(backend.store, "NewMergeOrderMessage", new JSONObject()
                .put("content", new JSONObject(order.toString())).put("pushType", 1).put("receiveTimeout", 30));

        Intent alert = publishUntilStarted(message);
        assertEquals(RobMergeOrderDetailActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals("M9201", ((OrderEntity) alert.getSerializableExtra("order")).getOrderid());
        // the handler's receipt reached the server
        waitFor(() -> order.has("pushAcks"));
    }

    @Test
    public void wPushServiceDeliversNewOrderOverWmqtt() throws Exception {
        loggedIn();
        start(WPushService.class, "com.alsalio.service.driver.action.SERVICESTART_W");
        JSONObject order = order("M9202");

        Intent alert = publishUntilStarted(BackgroundApi.newOrderMessage(backend.store, order, 1, 30));
        assertEquals(SystemSendOrderActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals("M9202", ((OrderEntity) alert.getSerializableExtra("order")).getOrderid());
        waitFor(() -> order.has("pushAcks"));
    }
}
