/*
 * Runs one recharge call over Hessian and forwards the result to a WXPaySuccess callback. The
 * caller must set both the RechargeDTO and the callback before the base request delivers the
 * service. The success path sends the stored DTO to RechargeService.recharge and passes the prepay
 * map from the response body on. An unexpected service type, a null body or a thrown exception
 * each end in a single onFailed call.
 */
package com.alsalio.normandie.biz.pay.hessian_response;

import com.alsalio.normandie.biz.pay.hessian_success.WXPaySuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.trade.recharge.RechargeService;
import com.alsalio.service.trade.recharge.dto.RechargeDTO;
import com.alsalio.service.trade.recharge.dto.WxpayRechargeRequestDTO;

import org.json.JSONException;

public class WxpayRequest extends BaseHessianRequest {

    public WxpayRequest(Class clz, String url) {
        super(clz, url);
    }

    @Override
    public void onFailed(String msg) {
        getResult().onFailed(msg);
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        if (service instanceof RechargeService) {
            try {
                RechargeService rechargeService = (RechargeService) service;
                WxpayRechargeRequestDTO wxpayRechargeRequestDTO = (WxpayRechargeRequestDTO) rechargeService.recharge(rechargeDTO).getBody();
                if (wxpayRechargeRequestDTO != null) {
                    getResult().onSuccess(wxpayRechargeRequestDTO.getPrepayMap());
                } else {
                    getResult().onFailed("获取数据失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                getResult().onFailed("服务器响应异常");
            }
        } else {
            getResult().onFailed("服务器响应异常");
        }
    }

    public WXPaySuccess getResult() {
        return result;
    }

    public void setResult(WXPaySuccess result) {
        this.result = result;
    }

    public RechargeDTO getRechargeDTO() {
        return rechargeDTO;
    }

    public void setRechargeDTO(RechargeDTO rechargeDTO) {
        this.rechargeDTO = rechargeDTO;
    }

    /**
     * The payload for the recharge call, which stays null until setRechargeDTO is called.
     */
    private RechargeDTO rechargeDTO;

    private WXPaySuccess result;
}
