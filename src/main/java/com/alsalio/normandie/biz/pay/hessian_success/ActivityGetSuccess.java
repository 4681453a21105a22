/*
 * Callback contract for loading top-up activities: implementers get either the activity list or a
 * separate no-activity notice, plus the inherited failure path.
 */
package com.alsalio.normandie.biz.pay.hessian_success;

import com.alsalio.normandie.entity.TopUpActivityEntity;
import com.alsalio.normandie.network.hessian.BaseHessianResult;

import java.util.List;

public abstract class ActivityGetSuccess extends BaseHessianResult {

    public abstract void onSuccess(List<TopUpActivityEntity> topUpActivityEntityList);

    public abstract void onHaveNoActivity();

}
