/*
 * Binds an asynchronous Hessian model, whose results are RpcResponse objects, to the Odin service
 * path "/driver/group", and passes those results to the listener the caller supplies.
 */
package com.alsalio.normandie.biz.drivergroup;

import com.alsalio.normandie.network.nhessian.HessianAsynModel;
import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.odin.bridge.RpcResponse;
import com.umbra.common.bridge.listener.IBaseVListener;

/**
 * 车队服务
 */
public class GroupServImpl extends HessianAsynModel<RpcResponse> {

	public GroupServImpl(HessianServiceEntity asynProxy,
			IBaseVListener<RpcResponse> vlistener) {
		// The URL is resolved once through the HessianUrlManager singleton, when the instance is
		// built.
		super(asynProxy, HessianUrlManager.getInstance().getOdinUrl(
				"/driver/group"), vlistener);
	}

}
