/*
 * Callback contract giving a list of Driver entities on success, or a failure code and message.
 */
package com.alsalio.normandie.biz.drivergroup.hessian_success;

import com.alsalio.service.user.api.entities.Driver;

import java.util.List;

public abstract class GetDriverListSuccess {

    public abstract void onSuccess(List<Driver> driverList);
    public abstract void onFailed(int code,String msg);
}
