/*
 * Async model for a driver's order list, using the "/order" path of the odin URL. After execution
 * it maps each MyOrderDetailDTO in the body to an OrderDetailEntity, keeping their order. The new
 * list then replaces the body before the response goes to the base class.
 */
package com.alsalio.normandie.biz.order;

import com.alsalio.normandie.entity.OrderDetailEntity;
import com.alsalio.normandie.network.nhessian.HessianAsynModel;
import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.odin.bridge.RpcResponse;
import com.alsalio.odin.bridge.order.dto.MyOrderDetailDTO;
import com.umbra.common.bridge.listener.IBaseVListener;

import java.util.ArrayList;
import java.util.List;

/**
 * DriverOrderListImpl
 * 司机的订单列表（长货）
 */
public class DriverOrderListImpl extends HessianAsynModel<RpcResponse> {

    public DriverOrderListImpl(HessianServiceEntity entry, IBaseVListener<RpcResponse> listener) {
        super(entry, HessianUrlManager.getInstance().getOdinUrl("/order"), listener);
    }

    @Override
    protected RpcResponse onAfterExecute(int tag, RpcResponse response) throws Throwable {
        // The cast is unchecked, so elements of a wrong type fail only when the loop reads them; a
        // null body skips conversion.
        List<MyOrderDetailDTO> list = (List<MyOrderDetailDTO>) response.getBody();
        if (list != null) {
            List<OrderDetailEntity> orderDetailList = new ArrayList<>();
            // Each element is converted, nulls included, so the output list has the same size and
            // order as the input.
            for (MyOrderDetailDTO item : list) {
                orderDetailList.add(OrderDetailEntity.parseToLongHoalOrder(item));
            }
            response.setBody(orderDetailList);
        }
        return super.onAfterExecute(tag, response);
    }
}
