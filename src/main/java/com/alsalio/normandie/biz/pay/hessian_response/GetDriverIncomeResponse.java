/*
 * Fetches a driver's income for a time period from FreightService and passes the DriverIncomeDTO
 * to a DriverIncomeSuccess callback. The period runs from DateUtil.getTodayTimestamp() to
 * DateUtil.getCurrentTimestamp(). Both are read at call time and narrowed to int. The caller sets
 * the uid and the callback before the base class supplies the service.
 */
package com.alsalio.normandie.biz.pay.hessian_response;

import com.alsalio.android.user.util.DateUtil;
import com.alsalio.normandie.biz.pay.hessian_success.DriverIncomeSuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.trade.freight.FreightService;
import com.alsalio.service.trade.freight.dto.DriverIncomeDTO;

import org.json.JSONException;

/**
 * @Description: 司机收入
 */
public class GetDriverIncomeResponse extends BaseHessianRequest {


    private DriverIncomeSuccess driverIncomSuccess;

    private String uid;

    public GetDriverIncomeResponse(Class clz, String url) {
        super(clz, url);
    }

    @Override
    public void onFailed(String msg) {
        driverIncomSuccess.onFailed(msg);
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        if (service instanceof FreightService) {
            FreightService mService = (FreightService) service;
            // intValue() keeps only the low 32 bits of each timestamp, so the service receives int
            // values.
            RpcResponse response = mService.getDriverIncomeByPeriod(uid, DateUtil.getTodayTimestamp().intValue(), DateUtil.getCurrentTimestamp().intValue());
            if (response != null) {
                if (response.getStatus() == 200) {
                    if (response.getBody() instanceof DriverIncomeDTO) {
                        driverIncomSuccess.onGetSuccess((DriverIncomeDTO) response.getBody());
                    } else {
                        driverIncomSuccess.onFailed("服务器数据解析异常");
                    }
                } else {
                    // A non-200 status is passed as the number itself to the callback's onFailed,
                    // not as a message.
                    driverIncomSuccess.onFailed(response.getStatus());
                }
            } else {
                driverIncomSuccess.onFailed("无法获取服务器数据");
            }
        } else {
            // A wrong service type goes through this class's onFailed, which forwards to the same
            // callback.
            onFailed("服务器数据解析异常");
        }
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setDriverIncomeSuccess(DriverIncomeSuccess driverIncomSuccess) {
        this.driverIncomSuccess = driverIncomSuccess;
    }
}
