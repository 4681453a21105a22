/*
 * Loads the detail of one order from the "main" service with a GET keyed by order id. It unpacks
 * the JSON into an OrderModel and hands that to OrderHelper, which builds the OrderEntity that is
 * returned. setOrderid must run first so the query carries the id.
 */
package com.alsalio.normandie.network.impl.wapi.order;

import com.alsalio.normandie.database.OrderModel;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.normandie.network.okhttp.EWApiAsynModelmpl;
import com.alsalio.normandie.network.okhttp.OKHttpAsynModel;
import com.alsalio.normandie.utils.OrderHelper;
import com.umbra.common.bridge.listener.IUmbraListener;
import com.umbra.common.util.Duo;
import com.umbra.common.util.JSONPack;

public class OrderDetailImpl extends EWApiAsynModelmpl<OrderEntity> {

    private static final String PATH_ORDERDETAIL = "/v1/order/get_order_detail";

    public OrderDetailImpl(IUmbraListener<?> listener) {
        super(listener, OKHttpAsynModel.METHOD.GET, HessianUrlManager.getInstance().get("main") + PATH_ORDERDETAIL, OrderEntity.class);
    }

    /**
     * 设置订单ID
     */
    public OrderDetailImpl setOrderid(final String orderid) {
        String[] args = {"id=" + orderid};
        setGetUrl(args);
        return this;
    }

    @Override
    protected OrderEntity onAfterExecute(final int what, final Duo<Integer, String> bodys) throws Throwable {
        // The string is unpacked with no emptiness check, so an empty or malformed reply is left
        // to JSONPack.unpack and convert2OrderEntity.
        OrderModel mo = JSONPack.unpack(bodys.m2, OrderModel.class);
        return OrderHelper.convert2OrderEntity(mo);
    }

}
