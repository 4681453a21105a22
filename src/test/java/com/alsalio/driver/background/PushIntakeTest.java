package com.alsalio.driver.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.driver.AppTestCase;
import com.alsalio.driver.manager.OrderManager;
import com.alsalio.driver.message.MessageTest;
import com.alsalio.driver.service.DemoIntentService;
import com.alsalio.driver.service.MainService;
import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.order.OrderDao;
import com.alsalio.normandie.service.MessageCenter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.BackgroundApi;

/**
 * Push intake, the core service, the location upload: the driver logs in, the core
 * service starts as the login broadcast starts it, and what the server pushes through the Getui
 * stand-in reaches the handlers.
 */
public class PushIntakeTest extends AppTestCase {

    private ServiceController<MainService> mainService;

    @Before
    public void freshSingletons() {
        // The push centre and the order manager live as long as the process; every test is a new one.
        MessageCenter.getInstance().unregisterAll();
        OrderManager.getInstance().onDestory();
        AMapLocationClient.setDeviceLocation(fix(31.2304, 121.4737));
    }

    @After
    public void stopService() {
        if (mainService != null) {
            mainService.destroy();
        }
        AMapLocationClient.setDeviceLocation(null);
    }

    static AMapLocation fix(double lat, double lng) {
        AMapLocation location = new AMapLocation();
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setCity("上海市");
        location.setCityCode("021");
        location.setAddress("人民广场");
        return location;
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

    /** Logs in and starts the core service the way the login broadcast does. */
    private MainService startMainService() throws Exception {
        loggedIn();
        OrderManager.getInstance();
        Intent start = new Intent(AbsApplication.app, MainService.class).setAction(MainService.ACTION_START);
        mainService = Robolectric.buildService(MainService.class, start).create().startCommand(0, 1);
        return mainService.get();
    }

    /** The Getui stand-in starts the intent service with the message, as the SDK does. */
    private void deliver(JSONObject message) {
        Intent intent = BackgroundApi.push(message);
        assertNotNull("push client not running", intent);
        Robolectric.buildIntentService(DemoIntentService.class, intent).create().get().onHandleIntent(intent);
    }

    private Notification notification(int id) {
        NotificationManager manager = (NotificationManager) AbsApplication.app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    @Test
    public void pushedNewOrderReachesTheOrderListAndIsAnnounced() throws Exception {
        startMainService();
        JSONObject order = new JSONObject().put("orderid", "P9001").put("orderNumber", "N9001").put("state", 1)
                .put("type", 1).put("price", 120).put("deliveryTime", System.currentTimeMillis() / 1000 + 3600);
        backend.store.list("orders").add(order);

        deliver(BackgroundApi.newOrderMessage(backend.store, order, 0, 30));

        waitFor(() -> OrderDao.getInstance().getItem("P9001") != null);
        waitFor(() -> notification(1003) != null);
        assertEquals("有新的订单", shadowOf(notification(1003)).getContentTitle());
        // the core service reads the order aloud after the ring, the asset neworder.mp3
        waitFor(() -> MessageTest.spoken() != null && MessageTest.spoken().contains("运费120元"));
        // the handler's receipt reached the server
        waitFor(() -> order.has("pushAcks"));
    }

    @Test
    public void messagesOfOtherNamesGoToTheirHandlers() throws Exception {
        startMainService();
        assertTrue(MessageCenter.getInstance().hasHander("OrderStateMessage"));
        assertTrue(MessageCenter.getInstance().hasHander("GenericMessage"));
        // a withdrawn order: the state handler marks the cached order
        JSONObject order = new JSONObject().put("orderid", "P9002").put("orderNumber", "N9002").put("state", 1)
                .put("type", 1).put("price", 80).put("deliveryTime", System.currentTimeMillis() / 1000 + 3600);
        deliver(BackgroundApi.newOrderMessage(backend.store, order, 0, 30));
        waitFor(() -> OrderDao.getInstance().getItem("P9002") != null);
        order.put("state", 0);
        deliver(BackgroundApi.orderStateMessage(backend.store, order));
        waitFor(() -> OrderDao.getInstance().getItem("P9002") == null || OrderDao.getInstance().getItem("P9002").getState() != 1);
    }

    @Test
    public void noPushBeforeLogin() throws Exception {
        // the push client is only turned on by the core service of a logged-in driver
        com.igexin.sdk.PushManager.getInstance().stopService(AbsApplication.app);
        assertNull(BackgroundApi.push(BackgroundApi.message(backend.store, "GenericMessage", new JSONObject())));
    }

    @Test
    public void coreServiceBindsPushAndKeepsAlive() throws Exception {
        MainService service = startMainService();
        assertEquals(SharedPreferenceUtil.getString("uid"), SharedPreferenceUtil.getString("ufpu"));
        assertTrue(MessageCenter.getInstance().hasHander("NewOrderMessage"));
        Notification running = shadowOf(service).getLastForegroundNotification();
        assertEquals("正常运行", shadowOf(running).getContentTitle());

        // off duty: no more new orders, the other messages still come in
        Intent stop = new Intent(AbsApplication.app, MainService.class).setAction(MainService.ACTION_STOP_RECEIVER_ORDER);
        service.onStartCommand(stop, 0, 2);
        assertTrue(!MessageCenter.getInstance().hasHander("NewOrderMessage"));
        assertTrue(MessageCenter.getInstance().hasHander("OrderStateMessage"));
    }

    @Test
    public void locationIsUploadedAndRefreshedByTheAlarm() throws Exception {
        MainService service = startMainService();
        waitFor(() -> backend.store.find("locations", "userid", PHONE) != null);
        JSONObject location = backend.store.find("locations", "userid", PHONE);
        assertEquals(31.2304, location.getDouble("lat"), 1e-6);
        assertEquals(121.4737, location.getDouble("lng"), 1e-6);
        assertEquals("上海市", BizLayer.getInstance().getSettingModule().getCurrentCityName());
        // the fix's map city code "021" is looked up in the citycode asset
        assertEquals("310100", BizLayer.getInstance().getSettingModule().getCurrentCityCode());

        // the device moved; the 60 s alarm asks for the next upload
        AMapLocationClient.setDeviceLocation(fix(31.24, 121.50));
        Intent alarm = new Intent(AbsApplication.app, MainService.class).setAction("com.alsalio.service.driver.action.SERVICE.UPLOADPOSITION");
        service.onStartCommand(alarm, 0, 2);
        waitFor(() -> backend.store.find("locations", "userid", PHONE).getDouble("lat") == 31.24);
    }

    @Test
    public void noFixUploadsNothing() throws Exception {
        AMapLocationClient.setDeviceLocation(null);
        com.baidu.location.LocationClient.setDeviceLocation(null);
        startMainService();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(backend.store.find("locations", "userid", PHONE));
    }
}
