/*
 * Sends a POST to the "main" host plus the add-price path, with a form body that setParameter
 * builds, and returns the reply as an unparsed string.
 */
package com.alsalio.normandie.network.impl.wapi.trade;

import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.normandie.network.okhttp.EWApiAsynModelmpl;
import com.alsalio.normandie.network.okhttp.OKHttpAsynModel;
import com.alsalio.normandie.network.okhttp.wapi.WApiParamUtils;
import com.umbra.common.bridge.listener.IUmbraListener;
import com.umbra.common.util.Duo;

/**
 * 追加运费
 */
public class AddPriceImpl extends EWApiAsynModelmpl<String> {

	private static final String PATH_ADDPRICE = "/v1/order/add_price";

	public AddPriceImpl(IUmbraListener listener) {
		super(listener, OKHttpAsynModel.METHOD.POST, HessianUrlManager.getInstance().get("main")
				+ PATH_ADDPRICE, String.class);
	}

	@Override
	protected String onAfterExecute(int what, Duo<Integer, String> bodys) throws Throwable {
		return bodys.m2;
	}

	public AddPriceImpl setParameter(String orderId, long price, String payId) {
		// Each value is joined as key=value, so a null orderId or payId becomes the text "null",
		// and the long price is written in decimal: 1500 gives "price=1500".
		String[] args = new String[] {
			"orderId=" + orderId,
			"price=" + price,
			"payId=" + payId
		};
		setBody(WApiParamUtils.params2PostBody(args));
		return this;
	}
}
