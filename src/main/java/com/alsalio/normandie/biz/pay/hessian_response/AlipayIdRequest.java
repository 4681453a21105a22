/*
 * Requests an Alipay recharge from the remote RechargeService and hands the returned sign string
 * and fund ID to a FundIdGetSuccess listener. Callers must set the RechargeDTO and the listener
 * before the base request passes the service object to onGetServiceSuccess, because both are read
 * there without null checks. Failures that the base class reports and an empty response body both
 * end in the listener's onFailed.
 */
package com.alsalio.normandie.biz.pay.hessian_response;

import com.alsalio.normandie.biz.pay.hessian_success.FundIdGetSuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.trade.recharge.RechargeService;
import com.alsalio.service.trade.recharge.dto.AlipayRechargeRequestDTO;
import com.alsalio.service.trade.recharge.dto.RechargeDTO;

import org.json.JSONException;

public class AlipayIdRequest extends BaseHessianRequest {
    private RechargeDTO rechargeDTO;
    private FundIdGetSuccess fundIdGetSuccess;

    public AlipayIdRequest(Class clz, String method){
        super(clz,method);
    }

    @Override
    public void onFailed(String msg) {
        getFundIdGetSuccess().onFailed(msg);
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        RechargeService rechargeService = (RechargeService)service;
        // The body is read without looking at the response status, so the only failure this method
        // detects is a null body.
        AlipayRechargeRequestDTO payRechargeResultDTO = (AlipayRechargeRequestDTO) rechargeService.recharge(rechargeDTO).getBody();
        if(payRechargeResultDTO != null){
            String alipaySign = payRechargeResultDTO.getValue();//获取alipaySign
            // The sign string and fund ID always reach the listener together, in a single
            // onSuccess call.
            int fundId = payRechargeResultDTO.getFundId();//获取fundID
            getFundIdGetSuccess().onSuccess(alipaySign, fundId);
        }else{
            getFundIdGetSuccess().onFailed("无法获取服务器数据!");
        }
    }

    public RechargeDTO getRechargeDTO() {
        return rechargeDTO;
    }

    public void setRechargeDTO(RechargeDTO rechargeDTO) {
        this.rechargeDTO = rechargeDTO;
    }

    public FundIdGetSuccess getFundIdGetSuccess() {
        return fundIdGetSuccess;
    }

    public void setFundIdGetSuccess(FundIdGetSuccess fundIdGetSuccess) {
        this.fundIdGetSuccess = fundIdGetSuccess;
    }
}
