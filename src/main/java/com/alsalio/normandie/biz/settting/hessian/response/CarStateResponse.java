/*
 * Stores a car's state, volume and weight from a result, then hands control to the subclass's
 * no-argument onSuccess.
 */
package com.alsalio.normandie.biz.settting.hessian.response;

import com.alsalio.normandie.network.hessian.BaseHessianResult;

/**
 * 车辆状态返回
 */
public abstract class CarStateResponse extends BaseHessianResult {

    protected int state;
    protected int volume;
    protected int weight;

    public void onSuccess(int state, int volume, int weight) {
        this.state = state;
        this.volume = volume;
        this.weight = weight;
        // The fields are set before this call so the subclass can read them inside onSuccess.
        onSuccess();

    }

    public abstract void onSuccess();
}
