package com.alsalio.odin.bridge.order;

import com.alsalio.odin.bridge.RpcResponse;
import com.alsalio.odin.bridge.order.dto.request.MyOrderViewRequestDTO;
import com.alsalio.odin.bridge.order.dto.request.MyTmsOrderRequestDTO;
import com.alsalio.odin.bridge.order.dto.request.OrderAnalyzeRequestDTO;
import com.alsalio.odin.bridge.order.dto.request.OrderConfirmRequestDTO;
import com.alsalio.odin.bridge.order.dto.request.OrderPublishRequestDTO;
import com.alsalio.odin.bridge.order.dto.request.ReceiptRequestDTO;

public interface OrderService {

    RpcResponse publish(OrderPublishRequestDTO request);

    RpcResponse analyze(OrderAnalyzeRequestDTO request);

    RpcResponse getAnalyzeParamsConfig();

    RpcResponse getOrderListByDeliveryJob(String orderId);

    RpcResponse setOrderReaded(String orderId);

    RpcResponse setContactedOrder(String orderId);

    RpcResponse queryLocationOrdersForDriver(boolean history, int page, int size);

    RpcResponse queryTmsOrderDetailForDriver(MyTmsOrderRequestDTO request);

    RpcResponse finishTmsOrderByDriver(String allotId, String orderId);

    RpcResponse getLocationOrderNum();

    RpcResponse submitReceipt(ReceiptRequestDTO request);

    RpcResponse completeReceipt(ReceiptRequestDTO request);

    RpcResponse submitComplaint(ReceiptRequestDTO request);

    RpcResponse priceMarkup(String orderNumber, int priceMarkUp);

    RpcResponse longDistancePriceMarkupWithPayMode(String orderNumber, int priceMarkUp, int payMode);

    RpcResponse getMyOrderView(MyOrderViewRequestDTO request);

    RpcResponse getUniversalOrderView(MyOrderViewRequestDTO request);

    RpcResponse getTransportTrace(String orderId);

    RpcResponse bindOrderForOffline(String orderId, int bindType);

    RpcResponse trunkOrderConfirmBySpecailLine(OrderConfirmRequestDTO request);

}
