/*
 * Sends a collect-driver call for one user id through a DriverGroupService proxy and turns the
 * reply status into a CollectDriverSuccess callback. The base request passes the resolved service
 * object to onGetServiceSuccess, which calls collectDriver and then picks success or failure. Both
 * userid and the callback must be set before the request runs.
 */
package com.alsalio.normandie.biz.drivergroup.hessian_request;

import com.alsalio.normandie.biz.drivergroup.hessian_success.CollectDriverSuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.user.api.v1.DriverGroupService;

import org.json.JSONException;

/**
 *@Description: 收藏车队司机服务请求
 *@Class Name: CollectDriverRequest
 */
public class CollectDriverRequest extends BaseHessianRequest {

    /**
     * Receives every outcome, so it must be non-null before any result arrives; both onFailed and
     * the success path call it without a check.
     */
    private CollectDriverSuccess collectDriverSuccess;
    
    private String userid;
    
    public CollectDriverSuccess getCollectDriverSuccess() {
        return collectDriverSuccess;
    }

    public void setCollectDriverSuccess(CollectDriverSuccess collectDriverSuccess) {
        this.collectDriverSuccess = collectDriverSuccess;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public CollectDriverRequest(Class clz, String serviceName) {
        super(clz, serviceName);
    }

    @Override
    public void onFailed(String errorMsg) {
        // String failures reach the callback with the fixed code -1.
        collectDriverSuccess.onFailed(-1, errorMsg);
    }

    @Override
    public void onGetServiceSuccess(Object object) throws JSONException {
        if (object instanceof DriverGroupService) {
            DriverGroupService aeService = (DriverGroupService) object;
            RpcResponse rpcResponse = aeService.collectDriver(userid);
            if (rpcResponse != null) {
                // Status 200 reports onSuccess(0), and 1003 or 1004 report onSuccess(1), which the
                // existing note marks as already collected; every other status, like a null
                // response, goes to the onFailed overload that takes the response.
                if(rpcResponse.getStatus() == 200){
                    collectDriverSuccess.onSuccess(0);
                }else if(rpcResponse.getStatus()==1003||rpcResponse.getStatus()==1004){
                    //您已经收藏了该司机
                    collectDriverSuccess.onSuccess(1);
                }else if(rpcResponse.getStatus()==1008){
                    onFailed(rpcResponse);
                }else{
                    onFailed(rpcResponse);
                }
            } else {
                onFailed(rpcResponse);
            }
        } else {
            // Any object that is not a DriverGroupService fails with the code 103.
            onFailed(103);
        }
    }

}
