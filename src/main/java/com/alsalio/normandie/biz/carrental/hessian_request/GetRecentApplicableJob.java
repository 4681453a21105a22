/*
 * Asynchronous request that fetches the most recent job the user can apply for. Once the service
 * proxy arrives, onGetServiceSuccess calls getRecentApplicableJob and sends a non-null body to the
 * success callback. Error statuses of 1000 and above reach the callback directly with the server
 * message.
 */
package com.alsalio.normandie.biz.carrental.hessian_request;

import com.alsalio.normandie.biz.carrental.hessian_response.GetRecentApplicableJobSuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.user.api.v1.carrental.CarRentalService;
import com.alsalio.service.user.api.v1.carrental.dto.CarRentalJobDTO;

import org.json.JSONException;

public class GetRecentApplicableJob extends BaseHessianRequest {
    private GetRecentApplicableJobSuccess success;

    public GetRecentApplicableJobSuccess getSuccess() {
        return success;
    }

    public void setSuccess(GetRecentApplicableJobSuccess success) {
        this.success = success;
    }

    public GetRecentApplicableJob(Class clz, String url) {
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
            RpcResponse response = aeService.getRecentApplicableJob();
            // A 200 status with a null body is reported as code 1000003.
            if (response != null && response.getStatus() == 200) {
                CarRentalJobDTO result = (CarRentalJobDTO) response.getBody();
                if (result != null) {
                    success.onSuccess(result);
                } else
                    onFailed(1000003);
            } else {
                // Status 1000 keeps its own code while larger ones collapse to 0. For example,
                // 1001 yields onFailed(0, message), 1000 yields onFailed(1000, message), and 404
                // or a null response goes to the inherited onFailed(response).
                if(response != null && response.getStatus()>1000){
                    success.onFailed(0, response.getMessage());
                }else if(response != null && response.getStatus()==1000){
                    success.onFailed(1000, response.getMessage());
                }else
                onFailed(response);
            }
        } else {
            // Code 103 is reported when the supplied proxy is not a CarRentalService.
            onFailed(103);
        }
    }

}
