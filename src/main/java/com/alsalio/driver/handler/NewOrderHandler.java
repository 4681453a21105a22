/*
 * Turns a pushed new-order message into an OrderEntity and hands it on to the driver UI. handel
 * first checks login. It then reads content and the receiveTimeout, pushType and routeType fields,
 * with each number defaulting to 0. It converts content through OrderModel, acknowledges the order
 * ID to the push server, and passes only orders in state 1 to deliveryNewOrder. deliveryNewOrder
 * either opens the given alert activity directly (pushType 1) or stores the order in
 * OrderManager.orderArray and broadcasts its ID. Any exception thrown inside handel is caught and
 * logged there.
 */
package com.alsalio.driver.handler;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alsalio.android.http.message.base.KDMessage;
import com.alsalio.android.http.message.base.KDMessageHandler;
import com.alsalio.android.user.broadcast.KHYBroadcastSender;
import com.alsalio.android.user.util.DateUtil;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.driver.activity.order.SystemSendOrderActivity;
import com.alsalio.driver.manager.OrderManager;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.order.OrderDao;
import com.alsalio.normandie.database.OrderModel;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.service.PushManager;
import com.alsalio.normandie.utils.OrderHelper;
import com.umbra.common.util.JSONPack;

import org.json.JSONObject;

public class NewOrderHandler implements KDMessageHandler {

    private static String TAG = NewOrderHandler.class.getSimpleName();

    private Application mContext;

    public NewOrderHandler(Application context) {
        this.mContext = context;
    }

    @Override
    public void handel(KDMessage message) {

        try {

            // Messages that arrive while logged out are dropped after logging; content is read
            // with getJSONObject here, so a missing content throws and ends in the catch below
            // instead.
            if (!BizLayer.getInstance().getUserModule().isLogin()) {
                //用户未登录
                LogManager.getInstance().printError(TAG, "收到新订单，用户没有登录，消息ID为：" + message.getJSONObject("content").toString());
                return;
            }

            JSONObject o = message.optJSONObject("content");
            int receiveTimeout = message.optInt("receiveTimeout", 0);//响应时间(秒)
            int pushType = message.optInt("pushType", 0);
            int routeType = message.optInt("routeType", 0);

            OrderEntity orderEntity = null;
            if (o != null) {
                // The JSON is unpacked to OrderModel first and then converted; if content is
                // absent, orderEntity stays null and the else branch logs it.
                orderEntity = OrderHelper.convert2OrderEntity(JSONPack.unpack(o.toString(), OrderModel.class));
            }
            if (orderEntity != null) {
                //将订单ID回执给推送服务器
                PushManager.getInstance().receiptMessage(orderEntity.getOrderid());

                orderEntity.setRouteType(routeType);

                // Only orders in state 1 go on to delivery.
                if (orderEntity.getState() != 1) {
                    LogManager.getInstance().printError(TAG, "订单状态不为1：" + orderEntity.getOrderid());
                    return;
                }

                deliveryNewOrder(pushType, routeType, message.form, receiveTimeout, mContext, orderEntity, SystemSendOrderActivity.class);
            } else {
                LogManager.getInstance().printError(TAG, "订单来了,JSON转化失败: " + o);
            }

        } catch (Exception e) {
            LogManager.getInstance().printError(TAG, "订单异常");
            LogManager.getInstance().printErrorDetail(TAG, e);
        }
    }

    private boolean isExpire(KDMessage message) {
        // True once the current DateUtil timestamp is 120 or more past the message's timestamp.
        return DateUtil.getCurrentTimestamp().intValue() - message.timestamp >= 120l;
    }

    private boolean isNotExists(OrderEntity entity) {
        try {
            // An order counts as not existing both when the DAO finds no row and when the lookup
            // throws.
            OrderModel orderModel = OrderDao.getInstance().getItem(entity.getOrderid());
            if (orderModel != null) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public void deliveryNewOrder(int pushType, int routeType, String form, int receiveTimeout, Context context, OrderEntity orderEntity, Class alertActivityClass) {

        LogManager.getInstance().println(TAG, "订单模式：" + pushType);

        // pushType 1 hands the order straight to the alert activity; every other value, including
        // the default 0, takes the store-and-broadcast path.
        if (pushType == 1) {
            orderEntity.setReceiveTimeout(receiveTimeout);
            if (context == null) {
                LogManager.getInstance().printError(TAG, "上下文为空");
            } else {
                Intent intent = new Intent(context, alertActivityClass);
                intent.putExtra("order", orderEntity);
                // NEW_TASK is required because the context passed in may be a non-activity context
                // such as the Application.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {

            orderEntity.setReceiveTimeout(receiveTimeout);
            // receiveTime is the answer deadline: a current timestamp T with receiveTimeout 30
            // gives T + 30.
            orderEntity.setReceiveTime(DateUtil.getCurrentTimestamp().intValue() + orderEntity.getReceiveTimeout());
            // deliveryTime is in seconds, hence the multiply by 1000 before comparing with
            // milliseconds. A past delivery time drops the order unless pushType is 11, which
            // instead moves it to five hours from now: 5*60*60*1000 = 18,000,000 ms is added, then
            // the sum is divided back to seconds.
            if (orderEntity.getDeliveryTime() * 1000L < System.currentTimeMillis()) {
                if (pushType != 11) {
                    LogManager.getInstance().printError(TAG, "非包车订单，DeliveryTime遭遇当前时间:" + orderEntity.getOrderid());
                    return;
                } else {
                    orderEntity.setDeliveryTime((int) ((System.currentTimeMillis() + 5 * 60 * 60 * 1000) / 1000l));
                }
            }

            if (orderEntity.getOrderid() == null) {
                LogManager.getInstance().printError(TAG, "订单OrderId==null");
            } else {
                // Orders are keyed by ID, so a repeat push with the same ID overwrites the earlier
                // entry; the broadcast, sent through the handler's own application rather than the
                // context argument, carries only the ID.
                OrderManager.getInstance().orderArray.put(orderEntity.getOrderid(), orderEntity);

                KHYBroadcastSender broadcastMsg = new KHYBroadcastSender(mContext, "no");
                broadcastMsg.putMessage("orderId", orderEntity.getOrderid());
                broadcastMsg.sendMsg();
            }
        }

    }

}
