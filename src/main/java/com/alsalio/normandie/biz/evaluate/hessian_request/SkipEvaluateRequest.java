/*
 * Marks a set of orders as skipped over Hessian. onGetServiceSuccess passes the stored ids to
 * skipEvaluate, and the optional callback hears the outcome. The response body is never read; only
 * the status decides success.
 */
package com.alsalio.normandie.biz.evaluate.hessian_request;

import com.alsalio.normandie.biz.evaluate.hessian_success.SkipEvaluateSuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.user.api.v1.EvaluateService;

import java.util.List;

import org.json.JSONException;

public class SkipEvaluateRequest extends BaseHessianRequest {

    private SkipEvaluateSuccess skipEvaluateSuccess;

    public SkipEvaluateSuccess getSkipEvaluateSuccess() {
        return skipEvaluateSuccess;
    }

    public void setSkipEvaluateSuccess(SkipEvaluateSuccess skipEvaluateSuccess) {
        this.skipEvaluateSuccess = skipEvaluateSuccess;
    }

    private List<String> ids;

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public SkipEvaluateRequest(Class clz, String url) {
        super(clz, url);
    }

    @Override
    public void onFailed(String msg) {
        // The callback may be null, so each use is guarded, and failures with no callback are
        // simply dropped.
        if(skipEvaluateSuccess != null){
            skipEvaluateSuccess.onFailed(-1,msg);
        }
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        if (service instanceof EvaluateService) {
            EvaluateService aeService = (EvaluateService) service;
            RpcResponse response = aeService.skipEvaluate(ids);
            // Only status 200 counts as success; any other status, or a null response, goes to
            // onFailed(response).
            if (response != null && response.getStatus() == 200) {
                if(skipEvaluateSuccess != null){
                    // The server returns no data for a skip, so a fixed 0 is passed as the result.
                    skipEvaluateSuccess.onSuccess(0);
                }
            } else {
                onFailed(response);
            }
        } else {
            onFailed(103);
        }
    }
}
