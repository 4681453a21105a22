/*
 * Requests the driver list from a DriverGroupService proxy, with no arguments, and delivers it to
 * a GetDriverListSuccess callback. The base request passes the resolved service to
 * onGetServiceSuccess, which accepts only status 200 with a non-null body.
 */
package com.alsalio.normandie.biz.drivergroup.hessian_request;

import com.alsalio.normandie.biz.drivergroup.hessian_success.GetDriverListSuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.user.api.entities.Driver;
import com.alsalio.service.user.api.v1.DriverGroupService;

import java.util.List;

import org.json.JSONException;

/**
 *@Description: 获取车队司机收藏的接口请求
 */
public class GetDriverListRequest extends BaseHessianRequest {

    /**
     * Must be set before the request runs, since both onFailed and the success path call it
     * directly.
     */
    private GetDriverListSuccess getDriverListSuccess;
    
    
    public GetDriverListSuccess getGetDriverListSuccess() {
        return getDriverListSuccess;
    }

    public void setGetDriverListSuccess(GetDriverListSuccess getDriverListSuccess) {
        this.getDriverListSuccess = getDriverListSuccess;
    }

    public GetDriverListRequest(Class clz, String serviceName) {
        super(clz, serviceName);
    }

    @Override
    public void onFailed(String errorMsg) {
        getDriverListSuccess.onFailed(-1, errorMsg);
    }

    @Override
    public void onGetServiceSuccess(Object object) throws JSONException {
        if (object instanceof DriverGroupService) {
            DriverGroupService aeService = (DriverGroupService) object;
            RpcResponse<List<Driver>> rpcResponse = aeService.getDriverList();
            // A null response and a non-200 status both go to the onFailed overload that takes the
            // response; a 200 with a null body fails with 1000004, and an empty list is still
            // passed on as success.
            if (rpcResponse != null&&rpcResponse.getStatus()==200) {
                List<Driver> resultData = rpcResponse.getBody();
                if (resultData != null) {
                    getDriverListSuccess.onSuccess(resultData);
                }else{
                    onFailed(1000004);
                }
            } else {
                onFailed(rpcResponse);
            }
        } else {
            // Objects that are not a DriverGroupService fail with code 103.
            onFailed(103);
        }
    }

}
