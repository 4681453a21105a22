/*
 * Fetches one order by its order number from OrderBasicService and passes the OrderInfo to a
 * GetOrderInfoSuccess callback. setGetOrderInfo and setOrderNumber must be called before the base
 * class delivers the service, since both fields are used without null checks.
 */
package com.alsalio.normandie.biz.pay.hessian_response;

import com.alsalio.normandie.biz.pay.hessian_success.GetOrderInfoSuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.order.bean.OrderInfo;
import com.alsalio.service.order.service.app.OrderBasicService;

import org.json.JSONException;

/**
 * @Description: 获取交易详细
 */
public class GetTradingDetailResponse extends BaseHessianRequest {

    private GetOrderInfoSuccess getOrderInfo;
    private String orderNumber;

    public GetTradingDetailResponse(Class clz, String url) {
        super(clz, url);
    }

    @Override
    public void onFailed(String msg) {
        getOrderInfo.onFailed(msg);
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {

        if (service instanceof OrderBasicService) {
            OrderBasicService orderBasicService = (OrderBasicService) service;
            RpcResponse response = orderBasicService.fetchOrderByOrderNumber(orderNumber);
            if (response != null && response.getStatus() == 200) {
                // Only null is checked here; the body is then cast to OrderInfo without an
                // instanceof test.
                if (response.getBody() != null) {
                    OrderInfo orderInfo = (OrderInfo) response.getBody();
                    getOrderInfo.onGetOrderInfoSuccess(orderInfo);
                } else
                    getOrderInfo.onFailed(1000004);
            } else {
                // A null response and a non-200 status share the same message.
                getOrderInfo.onFailed("无法获取服务器数据");
            }
        } else {
            getOrderInfo.onFailed("服务器数据解析异常");
        }
    }


    public void setGetOrderInfo(GetOrderInfoSuccess getOrderInfo) {
        this.getOrderInfo = getOrderInfo;
    }

    public void setOrderNumber(String orderNumber){
        this.orderNumber = orderNumber;
    }
}
