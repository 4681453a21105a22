/*
 * Binds a bank card to a user's wallet through a FreightWalletService and reports the result to an
 * UpdateBindBankCardSuccess callback. The setters supply the card number, bank name, holder name,
 * branch address, branch city, uid and callback before the service object arrives.
 * onGetServiceSuccess first checks that a user is logged in, then copies the fields into a
 * BankAccountDTO of type "BANK", calls bindBankAccount, and maps the Boolean reply to success or a
 * no-permission failure. The login check uses BizLayer's current user, but the uid sent is the one
 * given to setUid.
 */
package com.alsalio.normandie.biz.pay.hessian_response;

import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.pay.hessian_success.UpdateBindBankCardSuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.normandie.utils.ToastUtils;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.trade.wallet.FreightWalletService;
import com.alsalio.service.trade.wallet.dto.BankAccountDTO;

import org.json.JSONException;

/**
 * Description: 银行业务 ---- 绑定银行卡
 */
public class UpdateBindBankInfoResponse extends BaseHessianRequest {

    /**
     * Receives every outcome except the not-logged-in case, which only shows a toast.
     */
    private UpdateBindBankCardSuccess updateBindBankCardSuccess;


    /**
     * 用户id
     */
    private String uid;

    /**
     * 卡号
     */
    private String bankAcccount;

    /**
     * 银行名称(如工商银行)
     */
    private String bankName;

    /**
     * 用户名
     */
    private String userName;

    /**
     * 开户行地址
     */
    private String bankAddress;

    /**
     * 开户行所在市
     */
    private String bankCity;

    public UpdateBindBankInfoResponse(Class clz, String uri) {
        super(clz, uri);
    }

    @Override
    public void onFailed(String errorMsg) {
        getUpdateBindBankCardSuccess().onFailed(errorMsg);
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        if(service instanceof FreightWalletService) {
            FreightWalletService freightWalletService = (FreightWalletService)service;
            // With no logged-in user only a toast is shown and the callback is never called, so a
            // caller waiting on the callback gets no answer on this path.
            if(BizLayer.getInstance().getUserModule().getCurrUser() == null){
                ToastUtils.showTips("请登录");
            }else{
                //转换为银行对象
                BankAccountDTO bankAccountDTO = new BankAccountDTO();
                bankAccountDTO.setAccount(getBankAcccount());
                bankAccountDTO.setAccountBank(getBankName());
                bankAccountDTO.setAccountName(getUserName());
                bankAccountDTO.setAccountBankAddress(getBankAddress());
                bankAccountDTO.setAccountBankCity(getBankCity());
                // The account type is always the fixed value "BANK", whatever was set through the
                // setters.
                bankAccountDTO.setAccountType("BANK");
                // The uid comes from setUid, not from the logged-in user checked above, so the
                // caller must supply the matching id.
                bankAccountDTO.setUserId(uid);
                RpcResponse response = freightWalletService.bindBankAccount(bankAccountDTO);
                // A null response or any status other than 200 is passed to the base class's
                // onFailed overload that takes the response.
                if(response == null || response.getStatus() != 200){
                    onFailed(response);
                }else{
                    if(response.getBody() == null){
                        // A null body is reported with numeric code 1000004 through the base
                        // class.
                        onFailed(1000004); //异常错误
                    }else {
                        // The body is cast to Boolean and unboxed, so a body of any other type
                        // throws ClassCastException here.
                        boolean bool = (Boolean)response.getBody();
                        // true means the card is bound; false is reported as the binding
                        // permission not being enabled, through onFailedByNoPower rather than
                        // onFailed.
                        if(bool){
                            getUpdateBindBankCardSuccess().onUpdateSuccess();
                        }else{
                            getUpdateBindBankCardSuccess().onFailedByNoPower("绑定权限未开启！");
                        }
                    }
                }
            }
        }else{
            // A service object of the wrong type is reported directly to the callback as a server
            // connection error.
            getUpdateBindBankCardSuccess().onFailed("连接服务器异常");
        }
    }

    public String getBankAcccount() {
        return bankAcccount;
    }

    public void setBankAcccount(String bankAcccount) {
        this.bankAcccount = bankAcccount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBankAddress() {
        return bankAddress;
    }

    public void setBankAddress(String bankAddress) {
        this.bankAddress = bankAddress;
    }

    public String getBankCity() {
        return bankCity;
    }

    public void setBankCity(String bankCity) {
        this.bankCity = bankCity;
    }

    public UpdateBindBankCardSuccess getUpdateBindBankCardSuccess() {
        return updateBindBankCardSuccess;
    }

    public void setUpdateBindBankCardSuccess(UpdateBindBankCardSuccess updateBindBankCardSuccess) {
        this.updateBindBankCardSuccess = updateBindBankCardSuccess;
    }

    public void setUid(String uid){
        this.uid = uid;
    }
}
