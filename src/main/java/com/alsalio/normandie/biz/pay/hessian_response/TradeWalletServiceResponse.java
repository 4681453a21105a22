/*
 * Fetches a user's wallet balance from a FreightWalletService and passes the amount to a
 * WalletGetAccountSuccess callback. setUid and setWalletGetAccountSuccess are expected before the
 * service object arrives. Transport and status failures are reported to the callback as text,
 * while a body of the wrong shape goes to the base class's numeric onFailed.
 */
package com.alsalio.normandie.biz.pay.hessian_response;

import com.alsalio.normandie.biz.pay.hessian_success.WalletGetAccountSuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.trade.wallet.FreightWalletService;
import com.alsalio.service.trade.wallet.dto.TradeWalletDetailDTO;

import org.json.JSONException;

/**
 * Description: 获取钱包余额.
 */
public class TradeWalletServiceResponse extends BaseHessianRequest {

    /**
     * 用户id
     */
    private String uid;

    /**
     * 获取余额的回调函数
     */
    private WalletGetAccountSuccess walletGetAccountSuccess;

    public TradeWalletServiceResponse(Class clz, String uri) {
        super(clz, uri);
    }

    public void setUid(String uid){
        this.uid = uid;
    }

    public void setWalletGetAccountSuccess(WalletGetAccountSuccess walletGetAccountSuccess){
        this.walletGetAccountSuccess = walletGetAccountSuccess;
    }

    @Override
    public void onFailed(String errorMsg) {
        // The callback is not null-checked here, so it must be set before failures can be
        // reported.
        walletGetAccountSuccess.onFailed(errorMsg);
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        // Only a FreightWalletService is handled; for any other service object the method returns
        // without reporting anything.
        if(service instanceof FreightWalletService){
            FreightWalletService freightWalletService = (FreightWalletService)service;
            RpcResponse response = freightWalletService.getWalletDetail(uid);
            // A null response is tested before getStatus() so the status check cannot dereference
            // null; both cases send the same text message straight to the callback.
            if(response == null || response.getStatus() != 200){
                walletGetAccountSuccess.onFailed("无法获取服务器数据!(余额)");
            }else{
                // instanceof is false for a null body, so a null body and a body of any other type
                // both take the numeric failure path with code 1000004.
                if(response.getBody() instanceof TradeWalletDetailDTO){
                    TradeWalletDetailDTO tradeWalletDetailDTO = (TradeWalletDetailDTO)response.getBody();
                    if(tradeWalletDetailDTO != null){
                        // The amount is passed to the callback exactly as the DTO holds it, with
                        // no conversion.
                        walletGetAccountSuccess.onSuccess(tradeWalletDetailDTO.getAmt());
                    }else{
                        onFailed(1000004);
                    }
                }else{
                    onFailed(1000004);
                }
            }
        }
    }
}
