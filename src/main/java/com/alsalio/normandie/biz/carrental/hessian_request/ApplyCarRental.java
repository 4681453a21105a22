/*
 * Asynchronous request that applies for the car-rental job named by jobId. Once the base class
 * supplies the service proxy, onGetServiceSuccess calls applyCarRental and sends a non-null result
 * body to the success callback. Every other outcome goes to one of the inherited onFailed
 * overloads or to the string override here.
 */
package com.alsalio.normandie.biz.carrental.hessian_request;

import com.alsalio.normandie.biz.carrental.hessian_response.ApplyCarRentalSuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.user.api.v1.carrental.CarRentalService;
import com.alsalio.service.user.api.v1.carrental.dto.CarRentalApplyResultDTO;

import org.json.JSONException;

public class ApplyCarRental extends BaseHessianRequest {
    private ApplyCarRentalSuccess success;

    public ApplyCarRentalSuccess getSuccess() {
        return success;
    }

    public void setSuccess(ApplyCarRentalSuccess success) {
        this.success = success;
    }

    private String jobId;

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public ApplyCarRental(Class clz, String url) {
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
            RpcResponse response = aeService.applyCarRental(jobId);
            // Success needs both status 200 and a non-null body; a 200 with an empty body is
            // reported as failure code 1000003.
            if (response != null && response.getStatus() == 200) {
                CarRentalApplyResultDTO result = (CarRentalApplyResultDTO) response.getBody();
                if (result != null) {
                    success.onSuccess(result);
                } else
                    onFailed(1000003);
            } else {
                // Covers both a null response and any status other than 200; the response,
                // possibly null, is passed to the inherited handler.
                onFailed(response);
            }
        } else {
            // Reached when the supplied object does not implement CarRentalService; reported as
            // code 103.
            onFailed(103);
        }
    }

}
