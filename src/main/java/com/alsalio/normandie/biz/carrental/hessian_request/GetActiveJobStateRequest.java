/*
 * Asynchronous request that fetches the state of the active car-rental job. Once the service proxy
 * arrives, onGetServiceSuccess calls getActiveJobState and sends a non-null body to the success
 * callback. Failures are split by status, as below.
 */
package com.alsalio.normandie.biz.carrental.hessian_request;

import com.alsalio.normandie.biz.carrental.hessian_response.GetActiveJobStateSuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.user.api.v1.carrental.CarRentalService;
import com.alsalio.service.user.api.v1.carrental.dto.CarRentalJobStateDTO;

import org.json.JSONException;

public class GetActiveJobStateRequest extends BaseHessianRequest {
    private GetActiveJobStateSuccess success;

    public GetActiveJobStateSuccess getSuccess() {
        return success;
    }

    public void setSuccess(GetActiveJobStateSuccess success) {
        this.success = success;
    }

    public GetActiveJobStateRequest(Class clz, String url) {
        super(clz, url);
    }

    @Override
    public void onFailed(String msg) {
        // String failures reach the callback with code -1 and are ignored when no callback was
        // set.
        if (success != null)
            success.onFailed(-1, msg);
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        if (service instanceof CarRentalService) {
            CarRentalService aeService = (CarRentalService) service;
            RpcResponse response = aeService.getActiveJobState();
            // A 200 status with a null body is reported as code 1000003 rather than as success.
            if (response != null && response.getStatus() == 200) {
                CarRentalJobStateDTO result = (CarRentalJobStateDTO) response.getBody();
                if (result != null) {
                    success.onSuccess(result);
                } else
                    onFailed(1000003);
            } else {
                // Statuses of 1000 or more go straight to the callback with code 0 and the server
                // message. For example, status 1000 gives code 0, while status 500 or a null
                // response goes to the inherited onFailed(response).
                if(response != null && response.getStatus()>=1000){
                    success.onFailed(0, response.getMessage());
                }else
                    onFailed(response);
            }
        } else {
            // The proxy is not a CarRentalService, so failure code 103 is reported.
            onFailed(103);
        }
    }

}
