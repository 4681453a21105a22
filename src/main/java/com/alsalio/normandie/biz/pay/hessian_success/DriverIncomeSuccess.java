/*
 * Unpacks a DriverIncomeDTO into its amount and order number and forwards both ints to onSuccess;
 * a null DTO throws before any callback runs.
 */
package com.alsalio.normandie.biz.pay.hessian_success;

import com.alsalio.normandie.network.hessian.BaseHessianResult;
import com.alsalio.service.trade.freight.dto.DriverIncomeDTO;

public abstract class DriverIncomeSuccess  extends BaseHessianResult{

    public void onGetSuccess(DriverIncomeDTO driverTodayIncomeDTO){
        onSuccess(driverTodayIncomeDTO.getAmt(), driverTodayIncomeDTO.getOrderNo());
    }
    public abstract void onSuccess(int amt, int orderNo);
}
