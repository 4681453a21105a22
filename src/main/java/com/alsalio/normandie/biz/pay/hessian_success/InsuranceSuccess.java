/*
 * Callback contract that receives a map of Integer keys to Integer values when the insurance
 * request succeeds.
 */
package com.alsalio.normandie.biz.pay.hessian_success;

import com.alsalio.normandie.network.hessian.BaseHessianResult;

import java.util.Map;

public abstract class InsuranceSuccess extends BaseHessianResult{

    public abstract void onSuccess(Map<Integer,Integer> insuranceMap);
}
