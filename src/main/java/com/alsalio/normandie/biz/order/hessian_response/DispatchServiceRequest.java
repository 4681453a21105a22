/*
 * Submits a rush for one order through the dispatch service, using the uid and order id set
 * beforehand, and reports the outcome to the RobOrderSuccess callback. A code-0 result hands the
 * vote id and seconds to onSuccess, and a non-zero code is passed on alone. A null result, a
 * thrown exception or a service of the wrong type all become code -1 with a message. Unlike the
 * merged-order request, the remote call sits inside a try block. An exception thrown by rushOrder,
 * or by the onSuccess or onFailed call inside that block, is therefore turned into onFailed with
 * code -1.
 */
package com.alsalio.normandie.biz.order.hessian_response;

import com.alsalio.dispatch.client.DispatchService;
import com.alsalio.dispatch.client.Result;
import com.alsalio.dispatch.client.VoteResult;
import com.alsalio.normandie.biz.order.hessian_success.RobOrderSuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;

import org.json.JSONException;

public class DispatchServiceRequest extends BaseHessianRequest {

    private String uid;
    private String orderId;
    private RobOrderSuccess robOrderSuccess;

    public DispatchServiceRequest(Class clz, String url) {
        super(clz, url);
    }

    @Override
    public void onFailed(String msg) {
        // Base-request failures use code -1, matching the local failure cases below.
        getRobOrderSuccess().onFailed(-1, msg);
    }

    /**
     * 抢单逻辑
     *
     * @param service
     * @throws JSONException
     */
    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {

        if (service instanceof DispatchService) {
            DispatchService dispatchService = (DispatchService) service;
            try {
                // Reads uid and order id through the getters, so both must be set before the
                // service arrives.
                Result<VoteResult> robResult = dispatchService.rushOrder(getUid(), getOrderId());
                if (robResult != null) {
                    if (robResult.getCode() == 0) {
                        VoteResult resultMap = robResult.getData();
                        getRobOrderSuccess().onSuccess(resultMap.getVoteid(), resultMap.getSec());
                    } else {
                        // Server codes other than 0 go to the single-argument onFailed with no
                        // message.
                        getRobOrderSuccess().onFailed(robResult.getCode());
                    }
                } else {
                    getRobOrderSuccess().onFailed(-1, "无法获取服务器数据!");
                }
            } catch (Exception e) {
                e.printStackTrace();
                getRobOrderSuccess().onFailed(-1, "连接服务器异常");
            }
        } else {
            getRobOrderSuccess().onFailed(-1, "连接服务器异常");
        }
    }

    public RobOrderSuccess getRobOrderSuccess() {
        return robOrderSuccess;
    }

    public void setRobOrderSuccess(RobOrderSuccess robOrderSuccess) {
        this.robOrderSuccess = robOrderSuccess;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
