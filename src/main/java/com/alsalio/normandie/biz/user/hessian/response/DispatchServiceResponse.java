/*
 * Fetches the driver details for one order from the remote DispatchService and hands them to a
 * RushDriverInfoSuccess callback. The caller sets the order id and the callback, then the base
 * class supplies the service proxy to onGetServiceSuccess. A Result code of 0 means success. A
 * nonzero code, a null result or a proxy of the wrong type each end in a failure callback.
 */
package com.alsalio.normandie.biz.user.hessian.response;

import com.alsalio.dispatch.client.DispatchService;
import com.alsalio.dispatch.client.DriverDTO;
import com.alsalio.dispatch.client.Result;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;

import org.json.JSONException;

public class DispatchServiceResponse extends BaseHessianRequest {

    public DispatchServiceResponse(Class peerInterface, String serviceUrl) {
        super(peerInterface, serviceUrl);
    }

    private String orderId;

    private RushDriverInfoSuccess rushDriverInfoSuccess;

    @Override
    public void onFailed(String ret) {
        getRushDriverInfoSuccess().onFailed(ret);
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        if (service instanceof DispatchService) {
            DispatchService dispatchService = (DispatchService) service;
            // Sends the stored order id along with a fixed second argument of 1.
            Result<DriverDTO> result = dispatchService.getRushDriverInfo(getOrderId(), 1);
            if (result != null) {
                if (result.getCode() == 0) {
                    getRushDriverInfoSuccess().onSuccess(result.getData());
                } else {
                    // A nonzero code goes to the callback's int-taking onFailed overload, so the
                    // caller sees the server's code rather than a message.
                    getRushDriverInfoSuccess().onFailed(result.getCode());
                }
            } else {
                getRushDriverInfoSuccess().onFailed("无法获取服务器数据!");
            }
        } else {
            getRushDriverInfoSuccess().onFailed("连接服务器异常");
        }

    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public RushDriverInfoSuccess getRushDriverInfoSuccess() {
        return rushDriverInfoSuccess;
    }

    public void setRushDriverInfoSuccess(RushDriverInfoSuccess rushDriverInfoSuccess) {
        this.rushDriverInfoSuccess = rushDriverInfoSuccess;
    }
}
