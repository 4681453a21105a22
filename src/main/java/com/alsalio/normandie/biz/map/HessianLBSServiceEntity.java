/*
 * Describes a remote call on the LbsService interface by method name and argument values, for the
 * Hessian request layer.
 */
package com.alsalio.normandie.biz.map;

import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.odin.bridge.lbs.LbsService;

public class HessianLBSServiceEntity extends HessianServiceEntity {

	public HessianLBSServiceEntity(String methodName, Object[] argsVal) {
		super(methodName, LbsService.class, argsVal);
	}
}
