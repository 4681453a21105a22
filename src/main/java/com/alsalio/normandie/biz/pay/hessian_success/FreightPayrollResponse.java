/*
 * Callback contract that receives a list of DriverIncomEntity records on success, with failures
 * arriving through the inherited onFailed.
 */
package com.alsalio.normandie.biz.pay.hessian_success;

import com.alsalio.normandie.database.DriverIncomEntity;
import com.alsalio.normandie.network.hessian.BaseHessianResult;

import java.util.List;

public abstract  class FreightPayrollResponse extends BaseHessianResult {


    public abstract void onSuccess(List<DriverIncomEntity> incomeEntities);
}
