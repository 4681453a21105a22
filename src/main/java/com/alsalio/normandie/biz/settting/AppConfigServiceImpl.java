/*
 * Binds a Hessian asynchronous call to the config service address and reports the raw RpcResponse
 * to the given listener, adding no behaviour of its own.
 */
package com.alsalio.normandie.biz.settting;

import com.alsalio.normandie.network.nhessian.HessianAsynModel;
import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.service.base.RpcResponse;
import com.umbra.common.bridge.listener.IBaseVListener;

public class AppConfigServiceImpl extends HessianAsynModel<RpcResponse> {
	public AppConfigServiceImpl(HessianServiceEntity entry, IBaseVListener<RpcResponse> listener) {
		super(entry, HessianUrlManager.getInstance().getConfigService(), listener);
	}
}
