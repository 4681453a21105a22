package com.alsalio.driver.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alsalio.android.database.dao.OrderDao;
import com.alsalio.android.database.model.OrderModel;
import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.android.user.service.LocationCenter;
import com.alsalio.driver.AppTestCase;
import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.map.complete.IGetLocationInfo;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;

import com.alsalio.android.user.service.MQTTConfig;
import com.alsalio.android.user.service.mqtt.BasePushService;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.driver.manager.OrderManager;
import com.alsalio.driver.service.MainService;
import com.alsalio.normandie.service.MessageCenter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.BackgroundApi;

/**
 * MQTT push: a message the server publishes on the driver's topic reaches the handlers.
 * The local order cache, read by the wait-time geofences of LocationCenter: arriving at
 * an address of a current order starts the wait time on the server, leaving it stops it.
 */
public class BackgroundJobsTest extends AppTestCase {

    @After
    public void stopLocation() {
        AMapLocationClient.setDeviceLocation(null);
    }

    /**
     * Logs in and waits for the reply itself: the user module outlives a test, so it may still
     * say logged in from the test before.
     */
    private void loggedIn() throws Exception {
        SharedPreferenceUtil.setValue("uid", "");
        login();
        waitFor(() -> SharedPreferenceUtil.getString("uid") != null && !SharedPreferenceUtil.getString("uid").isEmpty());
    }

    private static OrderModel cached(String orderId, int state, int payType) {
        OrderModel order = new OrderModel();
        order.setOrderId(orderId);
        order.setState(state);
        order.setPayType(payType);
        order.setCreated((int) (System.currentTimeMillis() / 1000));
        order.setAddressEntitys("[{\"id\":0,\"name\":\"装货地\",\"location\":{\"lat\":31.0,\"lng\":121.0}}]");
        order.save();
        return order;
    }

    private static List<String> ids(List<OrderModel> orders) {
        List<String> ids = new ArrayList<String>();
        for (OrderModel order : orders) {
            ids.add(order.getOrderId());
        }
        return ids;
    }

    /** Debian's mosquitto on a free loopback port, started and stopped by the test. */
    static Process startBroker(int port) throws Exception {
        String mosquitto = new File("/usr/sbin/mosquitto").exists() ? "/usr/sbin/mosquitto" : "mosquitto";
        Process broker = new ProcessBuilder(mosquitto, "-p", String.valueOf(port)).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return broker;
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) {
                    broker.destroy();
                    throw e;
                }
                Thread.sleep(50);
            }
        }
    }

    static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void mqttPushReachesTheHandlers() throws Exception {
        int port = freePort();
        Process broker = startBroker(port);
        ServiceController<MainService> main = null;
        ServiceController<BasePushService> push = null;
        try {
            MQTTConfig.MQTT_HOST = "127.0.0.1";
            MQTTConfig.MQTT_BROKER_PORT_NUM = port;
            MessageCenter.getInstance().unregisterAll();
            OrderManager.getInstance().onDestory();
            loggedIn();
            OrderManager.getInstance();
            main = Robolectric.buildService(MainService.class).create();
            push = Robolectric.buildService(BasePushService.class).create();
            push.get().scheduleReconnect();

            JSONObject order = new JSONObject().put("orderid", "M9001").put("orderNumber", "NM9001").put("state", 1)
                    .put("type", 1).put("price", 90).put("deliveryTime", System.currentTimeMillis() / 1000 + 3600);
            JSONObject message = BackgroundApi.newOrderMessage(backend.store, order, 0, 30);
            String uid = SharedPreferenceUtil.getString("uid");
            long end = System.currentTimeMillis() + 10000;
            while (com.alsalio.normandie.biz.order.OrderDao.getInstance().getItem("M9001") == null) {
                assertTrue("not delivered", System.currentTimeMillis() < end);
                BackgroundApi.publish("127.0.0.1", port, "/push/" + uid, message);
                waitForMillis(300);
            }
        } finally {
            if (push != null) {
                push.destroy();
            }
            if (main != null) {
                main.destroy();
            }
            MQTTConfig.MQTT_BROKER_PORT_NUM = 61613;
            broker.destroy();
            broker.waitFor();
        }
    }

    private void waitForMillis(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    @Test
    public void cachedOrdersByState() {
        cached("C1", 1, 0);
        cached("C2", 2, 1);
        OrderDao.getInstance().setOrderState("C1", 3, 100);
        assertTrue(ids(OrderDao.getInstance().getCurrentOrders()).containsAll(Arrays.asList("C1", "C2")));
        assertEquals(3, OrderDao.getInstance().getOrderState("C1"));
        assertEquals(100, OrderDao.getInstance().getItem("C1").getUpdated());
        OrderDao.getInstance().setOrderState("C2", 4);
        assertTrue(ids(OrderDao.getInstance().getFinishedOrders()).contains("C2"));
        assertFalse(ids(OrderDao.getInstance().getCurrentOrders()).contains("C2"));
        OrderDao.getInstance().removeOrder("C2");
        assertNull(OrderDao.getInstance().getItem("C2"));
        // a missing order reads as state 0
        assertEquals(0, OrderDao.getInstance().getOrderState("C2"));
    }

    @Test
    public void waitTimeStartsAtTheAddressAndStopsOnLeaving() throws Exception {
        loggedIn();
        cached("W1", 2, 1);
        cached("W2", 2, 0);
        AMapLocationClient.setDeviceLocation(PushIntakeTest.fix(30.9, 121.0));
        BizLayer.getInstance().getLocationMudule().startDriverLocation();
        waitFor(() -> backend.store.find("locations", "userid", PHONE) != null);
        LocationCenter.getInstance().init(AbsApplication.app);

        AMapLocationClient.setDeviceLocation(PushIntakeTest.fix(31.001, 121.0));
        waitFor(() -> BackgroundApi.waitTime(backend.store, "W1", 0) != null);
        JSONObject wait = BackgroundApi.waitTime(backend.store, "W1", 0);
        assertEquals("start", wait.getString("status"));
        // only orders paid by pay type 1 get fences
        assertNull(BackgroundApi.waitTime(backend.store, "W2", 0));

        AMapLocationClient.setDeviceLocation(PushIntakeTest.fix(30.9, 121.0));
        waitFor(() -> "stop".equals(wait.optString("status")));
        LocationCenter.getInstance().stop();
    }

    /** A first fix without a city is placed by reverse geocoding before it is uploaded. */
    @Test
    public void fixWithoutCityIsGeocodedThenUploaded() throws Exception {
        loggedIn();
        BizLayer.getInstance().getSettingModule().clearCityInfo();
        AMapLocation fix = PushIntakeTest.fix(31.2041, 121.3170);
        fix.setCityCode("");
        AMapLocationClient.setDeviceLocation(fix);
        BizLayer.getInstance().getLocationMudule().startDriverLocation();
        waitFor(() -> backend.store.find("locations", "userid", PHONE) != null);
        assertEquals("Alderford", BizLayer.getInstance().getSettingModule().getCurrentCityName());
    }

    /** With no fix, a one-off location request hears of the failure. */
    @Test
    public void failedFixIsReported() throws Exception {
        AMapLocationClient.setDeviceLocation(null);
        final String[] failure = {null};
        BizLayer.getInstance().getLocationMudule().getLocationInfo(new IGetLocationInfo() {
            @Override
            public void onSuccess(KDLocationEntity location) {
            }

            @Override
            public void onFailed(String value) {
                failure[0] = value;
            }
        });
        waitFor(() -> failure[0] != null);
    }
}
