package com.alsalio.normandie.biz.evaluate.hessian_request;

import com.alsalio.normandie.biz.evaluate.hessian_success.AddEvaluateSuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.user.api.v1.EvaluateService;

import org.json.JSONException;

/**
 * Adds the evaluation of one order. The callback is optional.
 */
public class AddEvaluateRequest extends BaseHessianRequest {

    private AddEvaluateSuccess addEvaluateSuccess;

    private String orderId;

    private double score;

    private String content;

    private String reason;

    public AddEvaluateRequest(Class clz, String url) {
        super(clz, url);
    }

    public void setAddEvaluateSuccess(AddEvaluateSuccess addEvaluateSuccess) {
        this.addEvaluateSuccess = addEvaluateSuccess;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public void onFailed(String msg) {
        if (addEvaluateSuccess != null) {
            addEvaluateSuccess.onFailed(-1, msg);
        }
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        if (service instanceof EvaluateService) {
            EvaluateService aeService = (EvaluateService) service;
            RpcResponse response = aeService.addEvaluate(orderId, score, content, reason);
            if (response != null && response.getStatus() == 200) {
                if (addEvaluateSuccess != null) {
                    addEvaluateSuccess.onSuccess(0);
                }
            } else {
                onFailed(response);
            }
        } else {
            onFailed(103);
        }
    }
}
