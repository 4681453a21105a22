package com.alsalio.service.user.api.v1.carrental;

import com.alsalio.service.base.RpcResponse;

public interface CarRentalService {

    RpcResponse getRecentApplicableJob();

    RpcResponse applyCarRental(String jobId);

    RpcResponse getActiveJobState();

    RpcResponse getCarRentalInfo();

}
