/*
 * Module whose public methods start asynchronous car-rental calls; its lifecycle hooks do nothing.
 * Each method builds a BaseHessianRequest subclass bound to the CarRentalService interface and the
 * URL from HessianUrlManager.getCarRentalService. It attaches the caller's callback and hands the
 * request to HessianManager.submitRequest. The request's onGetServiceSuccess makes the remote call
 * and routes the result or error to that callback, so nothing is returned here.
 */
package com.alsalio.normandie.biz.carrental;

import com.alsalio.normandie.biz.BaseModule;
import com.alsalio.normandie.biz.carrental.hessian_request.ApplyCarRental;
import com.alsalio.normandie.biz.carrental.hessian_request.GetActiveJobStateRequest;
import com.alsalio.normandie.biz.carrental.hessian_request.GetCarRentalInfoRequest;
import com.alsalio.normandie.biz.carrental.hessian_request.GetRecentApplicableJob;
import com.alsalio.normandie.biz.carrental.hessian_response.ApplyCarRentalSuccess;
import com.alsalio.normandie.biz.carrental.hessian_response.GetActiveJobStateSuccess;
import com.alsalio.normandie.biz.carrental.hessian_response.GetCarRentalInfoSuccess;
import com.alsalio.normandie.biz.carrental.hessian_response.GetRecentApplicableJobSuccess;
import com.alsalio.normandie.network.hessian.HessianManager;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.service.user.api.v1.carrental.CarRentalService;

public class CarRentalModule extends BaseModule{
    @Override
    public void becomeActive() {

    }

    @Override
    public void becomeUnActive() {

    }

    @Override
    public void becomeLogin() {

    }

    @Override
    public void becomLoginOut() {

    }
    public void getRecentApplicableJob(GetRecentApplicableJobSuccess success){
        GetRecentApplicableJob request=new GetRecentApplicableJob(CarRentalService.class, HessianUrlManager.getInstance().getCarRentalService());
        // The callback must be attached before submitting, because the request reads it when the
        // service call finishes.
        request.setSuccess(success);
        HessianManager.getInstance().submitRequest(request);
    }
    public void applyCarRental(String jobId,ApplyCarRentalSuccess success){
        ApplyCarRental request=new ApplyCarRental(CarRentalService.class, HessianUrlManager.getInstance().getCarRentalService());
        request.setSuccess(success);
        // jobId must be set before submit, since the request passes the stored value to
        // applyCarRental once the service is obtained; a null jobId is forwarded unchanged.
        request.setJobId(jobId);
        HessianManager.getInstance().submitRequest(request);
    }
    public void getActiveJobState(GetActiveJobStateSuccess success){
        GetActiveJobStateRequest request=new GetActiveJobStateRequest(CarRentalService.class, HessianUrlManager.getInstance().getCarRentalService());
        request.setSuccess(success);
        HessianManager.getInstance().submitRequest(request);
    }
    public void getCarRentalInfo(GetCarRentalInfoSuccess success){
        GetCarRentalInfoRequest request=new GetCarRentalInfoRequest(CarRentalService.class, HessianUrlManager.getInstance().getCarRentalService());
        request.setSuccess(success);
        HessianManager.getInstance().submitRequest(request);
    }
}
