/*
 * Callback contract for reading the state of a bound bank card, with one method per outcome. The
 * checking, checked and check-failed callbacks each carry the card details: bank name, card
 * number, owner name, identity number and mobile. The checked and failed callbacks add a reason,
 * and the failed one also adds a status string. The remaining callbacks carry a single message,
 * and onFailed is redeclared abstract, so implementers must handle the generic failure themselves.
 */
package com.alsalio.normandie.biz.pay.hessian_success;

import com.alsalio.normandie.network.hessian.BaseHessianResult;

public abstract class BindBankCardStateGetSuccess extends BaseHessianResult {

    public abstract void onUnCheck(String reason);

    public abstract void onChecking(String bankName,
                                    String bankCardNo,
                                    String ownerName,
                                    String identityNo,
                                    String mobile);

    public abstract void onChecked(String bankName,
                                   String bankCardNo,
                                   String ownerName,
                                   String identityNo,
                                   String mobile,
                                   String reason);

    public abstract void onCheckFailed(String bankName,
                                       String bankCardNo,
                                       String ownerName,
                                       String identityNo,
                                       String mobile,
                                       String reason,
                                       String status);

    public abstract void onUnVerify(String desc);

    public abstract void onNoPermission(String reason);

    @Override
    public abstract void onFailed(String reason);

}
