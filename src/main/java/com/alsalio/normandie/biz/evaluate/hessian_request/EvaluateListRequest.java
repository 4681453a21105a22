/*
 * Fetches one page of evaluations over Hessian. Once HessianManager resolves the service, it calls
 * onGetServiceSuccess, which invokes getEvaluateList with the stored page and size and unwraps the
 * PageResult. The element list goes to the EvaluateOrdersSuccess callback, and any other outcome
 * goes through one of the onFailed overloads.
 */
package com.alsalio.normandie.biz.evaluate.hessian_request;

import com.alsalio.normandie.biz.evaluate.hessian_success.EvaluateOrdersSuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.user.api.entities.EvaluateInfo;
import com.alsalio.service.user.api.v1.EvaluateService;
import com.alsalio.sf.lang.data.PageResult;

import java.util.List;

import org.json.JSONException;

public class EvaluateListRequest extends BaseHessianRequest {

    /**
     * Must be set before submission, since both the success and the failure paths call it without
     * a null check.
     */
    private EvaluateOrdersSuccess evaluateOrdersSuccess;

    public EvaluateOrdersSuccess getEvaluateOrdersSuccess() {
        return evaluateOrdersSuccess;
    }

    public void setEvaluateOrdersSuccess(EvaluateOrdersSuccess evaluateOrdersSuccess) {
        this.evaluateOrdersSuccess = evaluateOrdersSuccess;
    }

    private int page;
    private int size;

    public EvaluateListRequest(Class clz, String url) {
        super(clz, url);
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public void onFailed(String msg) {
        // Failures that carry only a message reach the callback with code -1.
        evaluateOrdersSuccess.onFailed(-1,msg);
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        // A service object of any other type leads to onFailed(103).
        if (service instanceof EvaluateService) {
            EvaluateService aeService = (EvaluateService) service;
            RpcResponse response = aeService.getEvaluateList(page,size);
            // Only status 200 counts as success; any other status, or a null response, goes to
            // onFailed(response).
            if (response != null && response.getStatus() == 200) {
                PageResult<EvaluateInfo> resultData = (PageResult<EvaluateInfo>) response.getBody();
                // A 200 reply with a null body fails with code 1000004.
                if(resultData != null){
                    List<EvaluateInfo> list = resultData.getElements();
                    evaluateOrdersSuccess.onSuccess(list);
                } else {
                    onFailed(1000004);
                }
            } else {
                onFailed(response);
            }
        } else {
            onFailed(103);
        }
    }
}
