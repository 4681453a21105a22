/*
 * Calls one of two settlement operations on FreightTradeService for an order, chosen by the method
 * code given to the constructor: reading the waiting-time amount or paying it. onGetServiceSuccess
 * dispatches on that code to getWaitTime or payWaitTime, and both report to the same
 * FreightTradeResponse callback. setResponse and setOrderNo must be called before the service
 * arrives, as both fields are read without null checks.
 */
package com.alsalio.normandie.biz.pay.hessian_response;

import com.alsalio.biz.trade.freight.dto.PayWaitAmtDTO;
import com.alsalio.biz.trade.freight.dto.WaitAmtDTO;
import com.alsalio.normandie.biz.pay.hessian_success.FreightTradeResponse;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.trade.service.FreightTradeService;

import org.json.JSONException;

/**
 * 司机端结清接口
 */
public class FreightTradeRequest extends BaseHessianRequest {

    private FreightTradeResponse mResponse;

    private String mOrderNumber;

    /**
     * The initial -1 is always replaced by the constructor argument. Any value other than the
     * METHOD constants reaches the default branch and fails.
     */
    private int method = -1;


    /**
     * Codes accepted by the constructor: 0 reads the waiting-time amount and 1 pays it.
     */
    public static class METHOD {

        public final static int GET_WAIT_TIME_AMOUNT = 0;
        public final static int PAY_WAIT_TIME = 1;

    }


    public void setResponse(FreightTradeResponse response) {
        this.mResponse = response;
    }

    public void setOrderNo(String orderNo) {
        this.mOrderNumber = orderNo;
    }

    public FreightTradeRequest(Class clz, String url, int method) {
        super(clz, url);
        this.method = method;
    }

    @Override
    public void onFailed(String msg) {
        mResponse.onFailed(msg);
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        if (service instanceof FreightTradeService) {
            FreightTradeService mService = (FreightTradeService) service;
            switch (method) {
                case METHOD.GET_WAIT_TIME_AMOUNT:
                    getWaitTime(mService);
                    break;
                case METHOD.PAY_WAIT_TIME:
                    payWaitTime(mService);
                    break;
                default:
                    mResponse.onFailed("方法类型错误！");

                    break;
            }

        } else {
            mResponse.onFailed("服务端数据解析异常");
        }
    }

    private void payWaitTime(FreightTradeService service) {
        PayWaitAmtDTO mDto = service.payWaitAmt(mOrderNumber);
        // Status 0 calls onSuccess and -1 calls onLackAmount. A null DTO or any other status is
        // reported as a generic failure.
        if (mDto != null && mDto.getStatus() == 0) {
            mResponse.onSuccess();
        } else if (mDto != null && mDto.getStatus() == -1) {
            mResponse.onLackAmount();
        } else {
            mResponse.onFailed("请求失败");
        }
    }

    private void getWaitTime(FreightTradeService service) {
        WaitAmtDTO mDto = service.getTradeFreightWaitAmt(mOrderNumber);
        // Only status 0 passes the whole DTO on; there is no separate case for -1 here.
        if (mDto != null && mDto.getStatus() == 0) {
            mResponse.onSuccess(mDto);
        } else {
            mResponse.onFailed("请求失败");
        }
    }
}
