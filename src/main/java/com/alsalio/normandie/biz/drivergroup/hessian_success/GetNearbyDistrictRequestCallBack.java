/*
 * Callback contract giving a single Address on success, or a failure code and message.
 */
package com.alsalio.normandie.biz.drivergroup.hessian_success;

import com.alsalio.service.user.api.entities.Address;

public abstract class GetNearbyDistrictRequestCallBack {
    public abstract void onSuccess(Address address);

    public abstract void onFailed(int code,String msg);
}
