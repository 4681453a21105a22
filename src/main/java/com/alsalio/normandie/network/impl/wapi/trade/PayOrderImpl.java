/*
 * Sends a POST to the "main" host plus the payment path. setOrderInfo builds the form body from a
 * pay type, an order id, a title, two amounts and a usage value, and the reply is returned as an
 * unparsed string.
 */
package com.alsalio.normandie.network.impl.wapi.trade;

import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.normandie.network.okhttp.EWApiAsynModelmpl;
import com.alsalio.normandie.network.okhttp.OKHttpAsynModel;
import com.alsalio.normandie.network.okhttp.wapi.WApiParamUtils;
import com.umbra.common.bridge.listener.IUmbraListener;
import com.umbra.common.util.Duo;

/**
 * API 2支付
 */
public class PayOrderImpl extends EWApiAsynModelmpl<String> {

	private static final String PATH_PAYORDER = "/v2/wallet/pay";

	/**
	 * Pay type codes are sent as raw integers, so PAY_TYPE_WALLET gives "payType=1".
	 */
	public static final int PAY_TYPE_OFFLINE = 0;
	public static final int PAY_TYPE_WALLET = 1;
	public static final int PAY_TYPE_ALIPAY = 2;

	public PayOrderImpl(IUmbraListener listener) {
		super(listener, OKHttpAsynModel.METHOD.POST, HessianUrlManager.getInstance().get("main")
				+ PATH_PAYORDER, String.class);
	}

	@Override
	protected String onAfterExecute(int what, Duo<Integer, String> bodys) throws Throwable {
		return bodys.m2;
	}

	public PayOrderImpl setOrderInfo(int payType, String orderId, String title, String alipay_amount, String wallet_amount,
									 String usage) {
		// Amounts pass through as the given strings with no formatting, and any null argument
		// becomes the text "null".
		String[] args = new String[] {
			"payType=" + payType,
			"orderId=" + orderId,
			"title=" + title,
			"alipay_amount=" + alipay_amount,
			"wallet_amount=" + wallet_amount,
			"usage=" + usage
		};

		setBody(WApiParamUtils.params2PostBody(args));
		return this;
	}
}
