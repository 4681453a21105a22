/*
 * Pages through the user's orders from the "user" service: setParameter POSTs page, size and
 * state, and onAfterExecute unpacks the JSON array into OrderModel objects. Each non-empty page is
 * both converted to OrderEntity objects for the caller and passed to OrderDao.saveOrderEntitys.
 */
package com.alsalio.normandie.network.impl.wapi.order;

import com.alsalio.normandie.biz.order.OrderDao;
import com.alsalio.normandie.database.OrderModel;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.normandie.network.okhttp.ListWApiAsynModelmpl;
import com.alsalio.normandie.network.okhttp.OKHttpAsynModel;
import com.alsalio.normandie.network.okhttp.wapi.WApiParamUtils;
import com.alsalio.normandie.utils.OrderHelper;
import com.umbra.common.bridge.listener.IUmbraListener;
import com.umbra.common.util.Duo;
import com.umbra.common.util.JSONPack;
import com.umbra.common.util.ValidateUtil;

import java.util.List;

import org.json.JSONArray;

public class OrderListImpl extends ListWApiAsynModelmpl<OrderEntity> {

    private static final String PATH_ORDER_LIST = "/v1/order/get_user_reverse_orders";

    public OrderListImpl(IUmbraListener<Object> listener) {
        // The base class is given OrderModel.class while the list type is OrderEntity, matching
        // the model type that is unpacked in onAfterExecute.
        super(listener, OKHttpAsynModel.METHOD.POST, HessianUrlManager.getInstance().get("user") + PATH_ORDER_LIST, OrderModel.class);

    }

    public OrderListImpl setParameter(int pageIndex, int pageSize, int state) {
        String[] args={"page=" + pageIndex, "size=" + pageSize, "state=" + state};
        setBody(WApiParamUtils.params2PostBody(args));
        return this;
    }

    @Override
    protected List<OrderEntity> onAfterExecute(int what, Duo<Integer, String> bodys) throws Throwable {
        String body = bodys.m2;
        List<OrderEntity> orderEntities = null;
        if (!ValidateUtil.validateEmpty(body)) {
            List<OrderModel> orderModels = JSONPack.unpack(new JSONArray(body), OrderModel.class);
            // A null or empty page returns null and saves nothing, so a caller paging past the
            // last order gets null, not an empty list.
            if (orderModels != null && orderModels.size() > 0) {
                orderEntities = OrderHelper.convert2OrderEntityList(orderModels);
                OrderDao.getInstance().saveOrderEntitys(orderModels);
            }
        }
        return orderEntities;
    }

}
