/*
 * Fetches the orders still awaiting evaluation over Hessian. onGetServiceSuccess calls
 * getUnevaluateOrders, casts the body to a list of EvaluateOrder and delivers it to the callback.
 * The callback field is named evaluateStatusSuccess but holds an UnevaluateOrdersSuccess.
 */
package com.alsalio.normandie.biz.evaluate.hessian_request;

import com.alsalio.normandie.biz.evaluate.hessian_success.UnevaluateOrdersSuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.user.api.entities.EvaluateOrder;
import com.alsalio.service.user.api.v1.EvaluateService;

import java.util.List;

import org.json.JSONException;

public class UnevaluateOrdersRequest extends BaseHessianRequest {
    private UnevaluateOrdersSuccess evaluateStatusSuccess;

    public UnevaluateOrdersSuccess getEvaluateStatusSuccess() {
        return evaluateStatusSuccess;
    }

    public void setEvaluateStatusSuccess(UnevaluateOrdersSuccess evaluateStatusSuccess) {
        this.evaluateStatusSuccess = evaluateStatusSuccess;
    }

    public UnevaluateOrdersRequest(Class clz, String url) {
        super(clz, url);
    }

    @Override
    public void onFailed(String msg) {
        // Failures that carry only a message reach the callback with code -1.
        evaluateStatusSuccess.onFailed(-1,msg);
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        if (service instanceof EvaluateService) {
            EvaluateService aeService = (EvaluateService) service;
            RpcResponse response = aeService.getUnevaluateOrders();
            // Only status 200 counts as success; any other status, or a null response, goes to
            // onFailed(response).
            if (response != null && response.getStatus() == 200) {
                List<EvaluateOrder> list  = (List<EvaluateOrder>) response.getBody();
                // A 200 reply with a null body fails with code 1000004, while an empty list still
                // reaches onSuccess.
                if(list != null){
                    evaluateStatusSuccess.onSuccess(list);
                } else {
                    onFailed(1000004);
                }
            } else {
                onFailed(response);
            }
        } else {
            // A service object that is not an EvaluateService leads to onFailed(103).
            onFailed(103);
        }
    }
}
