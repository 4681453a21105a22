/*
 * Asynchronous request that fetches car-rental information. Once the service proxy arrives,
 * onGetServiceSuccess calls getCarRentalInfo and sends a non-null body to the success callback.
 * Every failure is routed through an onFailed overload.
 */
package com.alsalio.normandie.biz.carrental.hessian_request;

import com.alsalio.normandie.biz.carrental.hessian_response.GetCarRentalInfoSuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.user.api.v1.carrental.CarRentalService;
import com.alsalio.service.user.api.v1.carrental.dto.CarRentalInfoDTO;

import org.json.JSONException;

public class GetCarRentalInfoRequest extends BaseHessianRequest {
    private GetCarRentalInfoSuccess success;

    public GetCarRentalInfoSuccess getSuccess() {
        return success;
    }

    public void setSuccess(GetCarRentalInfoSuccess success) {
        this.success = success;
    }

    public GetCarRentalInfoRequest(Class clz, String url) {
        super(clz, url);
    }


    @Override
    public void onFailed(String msg) {
        // String failures reach the callback with code -1 and are dropped when no callback was
        // set.
        if (success != null)
            success.onFailed(-1, msg);
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        if (service instanceof CarRentalService) {
            CarRentalService aeService = (CarRentalService) service;
            RpcResponse response = aeService.getCarRentalInfo();
            // Needs status 200 and a non-null body; a 200 with an empty body becomes failure code
            // 1000003.
            if (response != null && response.getStatus() == 200) {
                CarRentalInfoDTO result = (CarRentalInfoDTO) response.getBody();
                if (result != null) {
                    success.onSuccess(result);
                } else
                    onFailed(1000003);
            } else {
                // Any status other than 200, including those of 1000 or more, and a null response
                // all go to the inherited onFailed(response), unlike the job-state request.
                onFailed(response);
            }
        } else {
            // Code 103 is reported when the supplied proxy is not a CarRentalService.
            onFailed(103);
        }
    }

}
