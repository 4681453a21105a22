/*
 * Sends a prepared RechargeDTO to a RechargeService and passes the transaction number (tn) from
 * the reply to a UnionTnGetSuccess callback. setRechargeDTO and setUnionTnGetSuccess must be
 * called before the service object arrives. All outcomes are reported through that callback.
 */
package com.alsalio.normandie.biz.pay.hessian_response;

import com.alsalio.normandie.biz.pay.hessian_success.UnionTnGetSuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.trade.recharge.RechargeService;
import com.alsalio.service.trade.recharge.dto.RechargeDTO;
import com.alsalio.service.trade.recharge.dto.UnionRechargeRequestDTO;

import org.json.JSONException;

/**
 * Title: UnionTnRequest
 */
public class UnionTnRequest extends BaseHessianRequest {

    /**
     * 获取到银联接口回调成功
     */
    private UnionTnGetSuccess unionTnGetSuccess;

    /**
     * 消息体
     */
    private RechargeDTO rechargeDTO;


    public UnionTnRequest(Class clz, String uri) {
        super(clz, uri);
    }

    @Override
    public void onFailed(String errorMsg) {
        getUnionTnGetSuccess().onFailed(errorMsg);
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        // The service object is cast without a type check, so any object that is not a
        // RechargeService makes this line throw ClassCastException.
        RechargeService rechargeService = (RechargeService) service;
        // getBody() is called directly on the result of recharge and cast to
        // UnionRechargeRequestDTO; a null result from recharge would throw here before the null
        // check below.
        UnionRechargeRequestDTO unionRechargeResultDTO = (UnionRechargeRequestDTO) rechargeService
                .recharge(rechargeDTO).getBody();
        // Only a null body counts as failure; the tn is passed on as it is, without further
        // checks.
        if (unionRechargeResultDTO != null) {
            getUnionTnGetSuccess().onSuccess(unionRechargeResultDTO.getTn());
        } else {
            getUnionTnGetSuccess().onFailed("无法获取服务器数据!");
        }
    }

    public UnionTnGetSuccess getUnionTnGetSuccess() {
        return unionTnGetSuccess;
    }

    public void setUnionTnGetSuccess(UnionTnGetSuccess unionTnGetSuccess) {
        this.unionTnGetSuccess = unionTnGetSuccess;
    }

    public RechargeDTO getRechargeDTO() {
        return rechargeDTO;
    }

    public void setRechargeDTO(RechargeDTO rechargeDTO) {
        this.rechargeDTO = rechargeDTO;
    }
}
