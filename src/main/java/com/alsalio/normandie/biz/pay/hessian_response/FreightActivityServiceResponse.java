/*
 * Asks a FreightActivityService for insurance levels and passes the resulting map to an
 * InsuranceSuccess callback. Unlike the RpcResponse-based requests, success is read from the DTO's
 * own getStatue() field, where 0 means success. The callback is set through setActivityGetSuccess
 * and read through its getter on every path.
 */
package com.alsalio.normandie.biz.pay.hessian_response;

import com.alsalio.biz.trade.freight.service.FreightActivityService;
import com.alsalio.normandie.biz.pay.hessian_success.InsuranceSuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.pay.dto.InsuranceLevelDTO;

import java.util.Map;

import org.json.JSONException;

public class FreightActivityServiceResponse extends BaseHessianRequest {

    /**
     * Never null-checked, so it must be set before the service callback arrives.
     */
    private InsuranceSuccess activityGetSuccess;

    public FreightActivityServiceResponse(Class clz, String url) {
        super(clz, url);
    }


    @Override
    public void onFailed(String msg) {
        getActivityGetSuccess().onFailed(msg);
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        if (service instanceof FreightActivityService) {
            FreightActivityService freightActivityService = (FreightActivityService) service;
            InsuranceLevelDTO insuranceLevelDTO = freightActivityService.getInsuranceLevel();
            if (insuranceLevelDTO != null) {
                // Any non-zero status reports failure with an empty message.
                if (insuranceLevelDTO.getStatue() == 0) {
                    // The map is passed on exactly as returned; its keys and values are not
                    // checked here.
                    Map<Integer, Integer> insureMap = insuranceLevelDTO.getInsuranceLevel();
                    getActivityGetSuccess().onSuccess(insureMap);
                } else {
                    getActivityGetSuccess().onFailed("");
                }

            } else {
                getActivityGetSuccess().onFailed("无法获取服务器数据!");
            }
        } else {
            getActivityGetSuccess().onFailed("连接服务器异常");
        }
    }


    public InsuranceSuccess getActivityGetSuccess() {
        return activityGetSuccess;
    }

    public void setActivityGetSuccess(InsuranceSuccess activityGetSuccess) {
        this.activityGetSuccess = activityGetSuccess;
    }
}
