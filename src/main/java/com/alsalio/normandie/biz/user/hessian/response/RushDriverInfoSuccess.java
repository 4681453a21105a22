/*
 * Callback that receives the DriverDTO for an order; failure handling is inherited from
 * BaseHessianResult.
 */
package com.alsalio.normandie.biz.user.hessian.response;

import com.alsalio.dispatch.client.DriverDTO;
import com.alsalio.normandie.network.hessian.BaseHessianResult;

public abstract class RushDriverInfoSuccess extends BaseHessianResult {

	public abstract void onSuccess(DriverDTO driver);

}
