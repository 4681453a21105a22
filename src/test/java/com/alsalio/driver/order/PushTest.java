package com.alsalio.driver.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.alsalio.normandie.service.MessageCenter;
import com.alsalio.driver.AppTestCase;
import com.alsalio.normandie.biz.order.OrderDao;
import com.alsalio.normandie.utils.OrderHelper;
import com.alsalio.service.order.bean.OrderInfo;
import com.umbra.common.util.JSONPack;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** An order-state push changes the local order, or fetches a new one, and tells the driver. */
public class PushTest extends AppTestCase {

    @Test
    public void withdrawnOrderIsMarkedAndNotified() throws Exception {
        login();
        OrderInfo info = JSONPack.unpack(backend.store.find("orders", "orderid", "O1003"), OrderInfo.class);
        OrderDao.getInstance().save(OrderHelper.convertOrderInfo2OrderEntityList(Collections.singletonList(info)).get(0).getOrderModel());
        MessageCenter.getInstance().receiveMessage(new JSONObject().put("name", "OrderStateMessage")
                .put("body", new JSONObject().put("state", 0).put("orderid", "O1003").put("updated", 3)).toString());
        waitFor(() -> OrderDao.getInstance().getItem("O1003").getState() == 0);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("订单已撤销", shadowOf(notification).getContentText().toString());
    }

    @Test
    public void newOrderNotHeldLocallyIsFetchedAndNotified() throws Exception {
        login();
        backend.store.find("orders", "orderid", "O1002").put("driver", PHONE).put("state", 2);
        MessageCenter.getInstance().receiveMessage(new JSONObject().put("name", "OrderStateMessage")
                .put("body", new JSONObject().put("state", 2).put("orderid", "O1002").put("updated", 1)).toString());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        assertEquals("获得一条新订单", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText().toString());
        assertEquals("SZ1002", OrderDao.getInstance().getItem("O1002").getOrderNumber());
    }
}
