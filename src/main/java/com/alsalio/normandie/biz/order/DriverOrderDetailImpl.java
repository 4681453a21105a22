/*
 * Async model for a single driver order, aimed at the "/order" path of the odin URL. After
 * execution it replaces the MyOrderDetailDTO body with an OrderDetailEntity built by
 * parseToLongHoalOrder. The rewritten response is then passed to the base class.
 */
package com.alsalio.normandie.biz.order;

import com.alsalio.normandie.entity.OrderDetailEntity;
import com.alsalio.normandie.network.nhessian.HessianAsynModel;
import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.odin.bridge.RpcResponse;
import com.alsalio.odin.bridge.order.dto.MyOrderDetailDTO;
import com.umbra.common.bridge.listener.IBaseVListener;

/**
 * 司机的订单（长货）
 */
public class DriverOrderDetailImpl extends HessianAsynModel<RpcResponse> {

    public DriverOrderDetailImpl(HessianServiceEntity entry, IBaseVListener<RpcResponse> listener) {
        super(entry, HessianUrlManager.getInstance().getOdinUrl("/order"), listener);
    }

    @Override
    protected RpcResponse onAfterExecute(int tag, RpcResponse response) throws Throwable {
        // A null body leaves the response unchanged; a body of another type throws
        // ClassCastException. Conversion precedes the super call so the base class sees the
        // entity.
        MyOrderDetailDTO item = (MyOrderDetailDTO) response.getBody();
        if (item != null) {
            OrderDetailEntity newItem = OrderDetailEntity.parseToLongHoalOrder(item);
            response.setBody(newItem);
        }
        return super.onAfterExecute(tag, response);
    }
}
