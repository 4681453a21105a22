/*
 * Reads a user's wallet detail from FreightWalletService and turns it into a WalletEntity holding
 * the balance and credit amounts for a WalletAllGetSuccess callback. The caller sets the callback
 * and uid before the base class delivers the service to onGetServiceSuccess. A null or non-200
 * response sends a fixed balance failure message straight to the callback. A body of the wrong
 * type goes through the inherited code-based onFailed.
 */
package com.alsalio.normandie.biz.pay.hessian_response;

import com.alsalio.android.user.entity.WalletEntity;
import com.alsalio.normandie.biz.pay.hessian_success.WalletAllGetSuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.trade.wallet.FreightWalletService;
import com.alsalio.service.trade.wallet.dto.TradeWalletDetailDTO;

/**
 * @Description: 获取用户余额详细
 */
public class FreightAllAmountResponse extends BaseHessianRequest {

    private WalletAllGetSuccess mWalletAllGetSuccess;
    /**
     * Passed unchanged to getWalletDetail; no null check is made here.
     */
    private String uid;

    public FreightAllAmountResponse(Class clz, String url) {
        super(clz, url);
    }

    public void setmWalletAllGetSuccess(WalletAllGetSuccess mWalletAllGetSuccess) {
        this.mWalletAllGetSuccess = mWalletAllGetSuccess;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public void onFailed(String msg) {
        mWalletAllGetSuccess.onFailed(msg);
    }

    @Override
    public void onGetServiceSuccess(Object service) {

        if (service instanceof FreightWalletService) {
            FreightWalletService freightWalletService = (FreightWalletService) service;
            RpcResponse response = freightWalletService.getWalletDetail(uid);
            if (response != null && response.getStatus() == 200) {
                // instanceof also rejects a null body, so both a null body and a wrongly typed
                // body end in code 1000004.
                if (response.getBody() instanceof TradeWalletDetailDTO) {
                    TradeWalletDetailDTO tradeWalletDetailDTO = (TradeWalletDetailDTO) response.getBody();
                    if (tradeWalletDetailDTO != null) {
                        // Only the amount and the credit amount are copied into the entity; other
                        // DTO fields are dropped.
                        WalletEntity walletEntity = new WalletEntity();
                        walletEntity.setAmtStr(tradeWalletDetailDTO.getAmt());
                        walletEntity.setCreditAmtStr(tradeWalletDetailDTO.getCreditAmt());
                        mWalletAllGetSuccess.onSuccess(walletEntity);
                    } else {
                        onFailed(1000004);
                    }
                } else {
                    onFailed(1000004);
                }
            } else
                mWalletAllGetSuccess.onFailed("无法获取服务器数据!(余额)");
        }

    }
}
