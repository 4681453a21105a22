/*
 * Turns an integer freeze flag into a boolean and then calls the subclass's onSuccess.
 */
package com.alsalio.normandie.biz.settting.hessian.response;

import com.alsalio.normandie.network.hessian.BaseHessianResult;

/**
 * 司机基本信息查询
 */
public abstract class DriverInfoResponse extends BaseHessianResult {

    protected boolean isFreeze;

    /**
     * isFreeze 是否冻结
     */
    public void onFreezeType(int isFreeze) {
        // Only 1 means frozen; 0 or any other value gives false.
        this.isFreeze = isFreeze == 1;
        onSuccess();
    }

    public abstract void onSuccess();
}
