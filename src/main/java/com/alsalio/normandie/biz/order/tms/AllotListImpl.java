package com.alsalio.normandie.biz.order.tms;

import com.alsalio.normandie.entity.OrderDetailEntity;
import com.alsalio.normandie.network.nhessian.HessianAsynModel;
import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.odin.bridge.RpcResponse;
import com.alsalio.odin.bridge.order.dto.MyAllotIndexDTO;
import com.alsalio.odin.bridge.order.dto.MyOrderDetailDTO;
import com.umbra.common.bridge.listener.IBaseVListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The driver's dispatch batches: the body's MyAllotIndexDTO list becomes a TMSAllotInfo list.
 */
public class AllotListImpl extends HessianAsynModel<RpcResponse> {

    public AllotListImpl(HessianServiceEntity entry, IBaseVListener<RpcResponse> listener) {
        super(entry, HessianUrlManager.getInstance().getOdinUrl("/tms/allot"), listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected RpcResponse onAfterExecute(int tag, RpcResponse response) throws Throwable {
        List<MyAllotIndexDTO> list = (List<MyAllotIndexDTO>) response.getBody();
        if (list != null) {
            List<TMSAllotInfo> allotList = new ArrayList<>();
            for (MyAllotIndexDTO item : list) {
                allotList.add(toAllotInfo(item));
            }
            response.setBody(allotList);
        }
        return super.onAfterExecute(tag, response);
    }

    private static TMSAllotInfo toAllotInfo(MyAllotIndexDTO dto) {
        TMSAllotInfo info = new TMSAllotInfo();
        info.allotId = dto.getAllotId();
        info.batchNumber = dto.getBatchNumber();
        info.sourceCity = dto.getSourceCity();
        info.targetCity = dto.getTargetCity();
        info.name = dto.getName();
        info.phone = dto.getPhone();
        info.orderCount = dto.getOrderCount();
        info.freightFee = dto.getFreightFee();
        info.status = dto.getStatus();
        info.departTime = dto.getDepartTime();
        info.arrivalTime = dto.getArrivalTime();
        info.created = dto.getCreated();
        info.orders = new ArrayList<>();
        if (dto.getOrders() != null) {
            for (MyOrderDetailDTO order : dto.getOrders()) {
                info.orders.add(OrderDetailEntity.parseToLongHoalOrder(order));
            }
        }
        return info;
    }
}
