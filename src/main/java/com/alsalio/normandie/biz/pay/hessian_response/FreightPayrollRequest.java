/*
 * Loads one page of a driver's payroll records from PayrollService and converts each PayrollDTO
 * into a DriverIncomEntity for a FreightPayrollResponse callback. setDriverPayrollParams supplies
 * the user id and PageRequest, and setResponse supplies the callback. All three are read when the
 * base class calls onGetServiceSuccess. The page's elements are mapped in order into a new list,
 * so the callback sees the records in the order the service returned them.
 */
package com.alsalio.normandie.biz.pay.hessian_response;

import com.alsalio.android.user.util.DateUtil;
import com.alsalio.normandie.biz.pay.hessian_success.FreightPayrollResponse;
import com.alsalio.normandie.database.DriverIncomEntity;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.trade.payroll.PayrollService;
import com.alsalio.service.trade.payroll.dto.PayrollDTO;
import com.alsalio.sf.lang.data.PageRequest;
import com.alsalio.sf.lang.data.PageResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * DESC: 司机工资单列表统一Request
 */
public class FreightPayrollRequest extends BaseHessianRequest {

    /**
     * Receives the converted list or the failure, and is used without a null check.
     */
    private FreightPayrollResponse mResponse;
    private PageRequest pageRequest;
    private String userId;

    public void setResponse(FreightPayrollResponse response) {
        this.mResponse = response;
    }

    /**
     * Both values are stored as given and passed straight to getDriverPayroll, so paging is
     * controlled entirely by the PageRequest.
     */
    public void setDriverPayrollParams(String userId, PageRequest pageRequest) {
        this.userId = userId;
        this.pageRequest = pageRequest;
    }

    public FreightPayrollRequest(Class clz, String url) {
        super(clz, url);
    }

    @Override
    public void onFailed(String msg) {
        mResponse.onFailed(msg);
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        if (service instanceof PayrollService) {
            PayrollService mService = (PayrollService) service;
            RpcResponse response = mService.getDriverPayroll(userId, pageRequest);

            if (response != null && response.getStatus() == 200) {
                // The cast is unchecked: at runtime only the PageResult class is checked, not that
                // its elements are PayrollDTO.
                PageResult<PayrollDTO> pageResult = (PageResult<PayrollDTO>) response.getBody();
                // An empty element list still succeeds and yields an empty list. Only a null page
                // or a null element list reports code 1000004.
                if (pageResult != null && pageResult.getElements() != null) {
                    List<DriverIncomEntity> driverIncomEntityList = new ArrayList<>();
                    for (PayrollDTO payrollDTO : pageResult.getElements()) {
                        DriverIncomEntity driverIncomEntity = new DriverIncomEntity();
                        // The start time is turned into a display string through
                        // DateUtil.getDateStr; the order count, income and real amount are copied
                        // as they are.
                        driverIncomEntity.setBeginTime(DateUtil.getDateStr(payrollDTO.getStartTime()));
                        driverIncomEntity.setOrderCount(payrollDTO.getOrderCount());
                        driverIncomEntity.setIncomeAmt(payrollDTO.getAmtIncome());
                        driverIncomEntity.setRealAmt(payrollDTO.getAmtReal());
                        driverIncomEntityList.add(driverIncomEntity);
                    }

                    mResponse.onSuccess(driverIncomEntityList);
                } else {
                    onFailed(1000004);
                }
            } else {
                onFailed(response);
            }
        } else {
            mResponse.onFailed("调用错误");
        }
    }
}
