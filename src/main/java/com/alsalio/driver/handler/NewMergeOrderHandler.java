package com.alsalio.driver.handler;

import android.app.Application;

import com.alsalio.android.http.message.base.KDMessage;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.driver.activity.RobMergeOrderDetailActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.database.OrderModel;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.service.PushManager;
import com.alsalio.normandie.utils.OrderHelper;
import com.umbra.common.util.JSONPack;

import org.json.JSONObject;

/**
 * Handles pushed merged-order groups: read like a new order, but the alert screen is the
 * merged-order grab screen.
 */
public class NewMergeOrderHandler extends NewOrderHandler {

    private static String TAG = NewMergeOrderHandler.class.getSimpleName();

    private Application mContext;

    public NewMergeOrderHandler(Application context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void handel(KDMessage message) {
        try {
            if (!BizLayer.getInstance().getUserModule().isLogin()) {
                LogManager.getInstance().printError(TAG, "收到组合订单，用户没有登录");
                return;
            }

            JSONObject o = message.optJSONObject("content");
            int receiveTimeout = message.optInt("receiveTimeout", 0);
            int pushType = message.optInt("pushType", 0);
            int routeType = message.optInt("routeType", 0);

            OrderEntity orderEntity = null;
            if (o != null) {
                orderEntity = OrderHelper.convert2OrderEntity(JSONPack.unpack(o.toString(), OrderModel.class));
            }
            if (orderEntity != null) {
                PushManager.getInstance().receiptMessage(orderEntity.getOrderid());
                orderEntity.setRouteType(routeType);
                if (orderEntity.getState() != 1) {
                    LogManager.getInstance().printError(TAG, "订单状态不为1：" + orderEntity.getOrderid());
                    return;
                }
                deliveryNewOrder(pushType, routeType, message.form, receiveTimeout, mContext, orderEntity, RobMergeOrderDetailActivity.class);
            } else {
                LogManager.getInstance().printError(TAG, "组合订单来了,JSON转化失败: " + o);
            }
        } catch (Exception e) {
            LogManager.getInstance().printErrorDetail(TAG, e);
        }
    }
}
