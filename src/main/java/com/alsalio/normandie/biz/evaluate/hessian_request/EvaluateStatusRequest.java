/*
 * Fetches the evaluation state of one order over Hessian. Once the service is resolved,
 * onGetServiceSuccess calls getEvaluateStatus with the stored orderId and hands the resulting
 * EvaluateInfo to the callback. Both fields must be set before submission, because neither path
 * checks the callback for null.
 */
package com.alsalio.normandie.biz.evaluate.hessian_request;

import com.alsalio.normandie.biz.evaluate.hessian_success.EvaluateStatusSuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.user.api.entities.EvaluateInfo;
import com.alsalio.service.user.api.v1.EvaluateService;

import org.json.JSONException;

public class EvaluateStatusRequest extends BaseHessianRequest {
    private EvaluateStatusSuccess evaluateStatusSuccess;
    private String orderId;

    public EvaluateStatusRequest(Class clz, String url) {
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
            RpcResponse response = aeService.getEvaluateStatus(orderId);
            // Only status 200 counts as success; any other status, or a null response, goes to
            // onFailed(response).
            if (response != null && response.getStatus() == 200) {
                // A null body and a body of another type both fail with the same code 1000004, so
                // the callback cannot tell the two cases apart.
                if(response.getBody() != null){
                    if (response.getBody() instanceof EvaluateInfo) {
                        EvaluateInfo resultData = (EvaluateInfo) response.getBody();
                        evaluateStatusSuccess.onSuccess(resultData);
                    } else {
                        onFailed(1000004);
                    }
                }else{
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

    public EvaluateStatusSuccess getEvaluateStatusSuccess() {
        return evaluateStatusSuccess;
    }

    public void setEvaluateStatusSuccess(EvaluateStatusSuccess evaluateStatusSuccess) {
        this.evaluateStatusSuccess = evaluateStatusSuccess;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
