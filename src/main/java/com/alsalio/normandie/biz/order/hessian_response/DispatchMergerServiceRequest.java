/*
 * Submits a rush for a merged order group through the dispatch service, using the uid, merger id
 * and dispatch type set beforehand. A code-0 result passes the vote id and seconds from its
 * VoteResult to RobOrderSuccess.onSuccess. A non-zero code is passed on alone, while a null result
 * or a service of the wrong type is reported as code -1 with a message. The callback must be set
 * before any outcome, since every path calls it directly.
 */
package com.alsalio.normandie.biz.order.hessian_response;

import com.alsalio.dispatch.client.DispatchService;
import com.alsalio.dispatch.client.Result;
import com.alsalio.dispatch.client.VoteResult;
import com.alsalio.normandie.biz.order.hessian_success.RobOrderSuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;

import org.json.JSONException;

public class DispatchMergerServiceRequest extends BaseHessianRequest {

    private String uid;
    private String mergerId;
    private RobOrderSuccess robOrderSuccess;
    /**
     * Passed unchanged to rushMergeOrder; it stays 0 when setDispatchType is never called.
     */
    private int dispatchType;

    public DispatchMergerServiceRequest(Class clz, String url) {
        super(clz, url);
    }

    @Override
    public void onFailed(String msg) {
        // Base-request failures are reported with code -1, the same code used below for a null
        // result or a wrong service.
        robOrderSuccess.onFailed(-1, msg);
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {

        if (service instanceof DispatchService) {
            DispatchService dispatchService = (DispatchService) service;
            Result<VoteResult> robResult = dispatchService.rushMergeOrder(uid, mergerId, dispatchType);

            if (robResult != null) {
                if (robResult.getCode() == 0) {
                    VoteResult resultMap = robResult.getData();
                    robOrderSuccess.onSuccess(resultMap.getVoteid(), resultMap.getSec());
                } else {
                    // Only the server's code is passed here, through the single-argument onFailed,
                    // with no message.
                    robOrderSuccess.onFailed(robResult.getCode());
                }
            } else {
                robOrderSuccess.onFailed(-1, "无法获取服务器数据!");
            }
        } else {
            robOrderSuccess.onFailed(-1, "连接服务器异常");
        }
    }

    public void setRobOrderSuccess(RobOrderSuccess robOrderSuccess) {
        this.robOrderSuccess = robOrderSuccess;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setMergerId(String mergerId) {
        this.mergerId = mergerId;
    }

    public void setDispatchType(int dispatchType) {
        this.dispatchType = dispatchType;
    }

}
