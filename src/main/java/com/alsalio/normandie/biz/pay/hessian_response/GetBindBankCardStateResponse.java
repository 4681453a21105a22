/*
 * Looks up the user's bound bank account through FreightWalletService and reports its review stage
 * to a BindBankCardStateGetSuccess callback. The caller sets the callback and uid, then the base
 * class passes the service to onGetServiceSuccess. After a 200 response with a BankAccountDTO
 * body, the verify status is checked first and the check status second. Each check status leads to
 * its own callback method, carrying the account fields that stage needs. Transport or body
 * problems go to the inherited onFailed overload that takes the response.
 */
package com.alsalio.normandie.biz.pay.hessian_response;

import com.alsalio.normandie.biz.pay.hessian_success.BindBankCardStateGetSuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.normandie.utils.ToastUtils;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.trade.wallet.FreightWalletService;
import com.alsalio.service.trade.wallet.dto.BankAccountDTO;

public class GetBindBankCardStateResponse extends BaseHessianRequest {

    private BindBankCardStateGetSuccess bindBankCardStateGetSuccess;

    /**
     * When null, no request is made and only a login tip toast is shown, so the callback receives
     * nothing.
     */
    private String uid;

    public GetBindBankCardStateResponse(Class clz, String url) {
        super(clz, url);
    }

    @Override
    public void onFailed(String msg) {
        bindBankCardStateGetSuccess.onFailed(msg);
    }

    @Override
    public void onGetServiceSuccess(Object service) {
        if (service instanceof FreightWalletService) {
            FreightWalletService freightWalletService = (FreightWalletService) service;
            if (uid == null) {
                ToastUtils.showTips("请登录");
            } else {
                RpcResponse response = freightWalletService.getBankAccount(uid);
                if (response != null) {
                    if (response.getStatus() == 200) {
                        if (response.getBody() != null && (response.getBody() instanceof BankAccountDTO)) {
                            BankAccountDTO bankAccountDTO = (BankAccountDTO) response.getBody();
                            // A null or UNVERIFIED verify status goes to onUnVerify with a fixed
                            // message, and the check status is not looked at. Any other non-null
                            // value lets the check status decide.
                            if (bankAccountDTO.getVerifyStatus() != null && !"UNVERIFIED".equals(bankAccountDTO.getVerifyStatus())) {
                                // A null check status calls onUnCheck with only the user name. The
                                // string statuses below are compared with equals, so case and
                                // spelling must match exactly.
                                if (bankAccountDTO.getCheckStatus() == null) {
                                    bindBankCardStateGetSuccess.onUnCheck(bankAccountDTO.getUserName());
                                } else if ("UNCHECK".equals(bankAccountDTO.getCheckStatus())) {
                                    // UNCHECK passes the five account fields. CHECKED adds the
                                    // user name, and CHECK_FAIL adds the note before the user
                                    // name.
                                    bindBankCardStateGetSuccess.onChecking(bankAccountDTO.getAccountBank(), bankAccountDTO.getAccount(),
                                            bankAccountDTO.getAccountName(), bankAccountDTO.getAccountBankAddress(), bankAccountDTO.getAccountBankCity());
                                } else if ("CHECKED".equals(bankAccountDTO.getCheckStatus())) {
                                    bindBankCardStateGetSuccess.onChecked(bankAccountDTO.getAccountBank(), bankAccountDTO.getAccount(),
                                            bankAccountDTO.getAccountName(), bankAccountDTO.getAccountBankAddress(), bankAccountDTO.getAccountBankCity(), bankAccountDTO.getUserName());

                                } else if ("CHECK_FAIL".equals(bankAccountDTO.getCheckStatus())) {
                                    bindBankCardStateGetSuccess.onCheckFailed(bankAccountDTO.getAccountBank(), bankAccountDTO.getAccount(),
                                            bankAccountDTO.getAccountName(), bankAccountDTO.getAccountBankAddress(), bankAccountDTO.getAccountBankCity(), bankAccountDTO.getNote(), bankAccountDTO.getUserName());
                                } else {
                                    // Any unrecognised check status string is reported as a
                                    // failure rather than ignored.
                                    bindBankCardStateGetSuccess.onFailed("服务器审核异常");
                                }
                            } else {
                                bindBankCardStateGetSuccess.onUnVerify("请在车辆认证通过后执行银行卡绑定操作");
                            }
                        } else {
                            // A null body, or a body of another type, is handed to onFailed
                            // together with the whole response.
                            onFailed(response);
                        }
                    } else if (1 == response.getStatus()) {
                        onFailed(response);
                    } else {
                        onFailed(response);
                    }
                } else
                    onFailed(response);
            }
        } else {
            bindBankCardStateGetSuccess.onFailed("连接服务器异常");
        }

    }

    public BindBankCardStateGetSuccess getBindBankCardStateGetSuccess() {
        return bindBankCardStateGetSuccess;
    }

    public void setBindBankCardStateGetSuccess(BindBankCardStateGetSuccess bindBankCardStateGetSuccess) {
        this.bindBankCardStateGetSuccess = bindBankCardStateGetSuccess;
    }


    public void setUid(String uid) {
        this.uid = uid;
    }
}
