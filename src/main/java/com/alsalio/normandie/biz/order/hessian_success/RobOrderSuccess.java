/*
 * Callback base for a grab-order request. Subclasses handle success with an order number and
 * remaining count, and handle a coded failure. The one-argument onFailed turns known error codes
 * into Chinese messages before delegating.
 */
package com.alsalio.normandie.biz.order.hessian_success;

import android.util.Log;

abstract public class RobOrderSuccess {
	abstract public void onSuccess(String orderNumber, int remainingTimes);

	abstract public void onFailed(int errorCode, String message);

	public void onFailed(int errorCode) {
		// Any code not listed keeps this generic retry message. For example, 1004 replaces it with
		// the already-taken text, while 42 falls through to the default.
		String error = "抱歉，请求失败，请稍后再试";
		switch (errorCode) {
		case 9000:
			error = "无权限";
			break;
		case 9001:
			error = "系统异常";
			break;
		case 1001:
			error = "订单不存在";
			break;
		case 1002:
			error = "不能进行重复抢单";
			break;
		case 1003:
			error = "货主已经撤单";
			break;
		case 1004:
			error = "已经被其他用户抢单";
			break;
		case 1005:
			error = "司机不存在";
			break;
		case 1006:
			error = "账号审核中";
			break;
		case 1007:
			error = "账号未认证，请及时认证";
			break;
		case 1008:
			error = "无法抢单，该服务已经冻结";
			break;
		case 1009:
			error = "已经超过抢单时间";
			break;
		case 1010:
			error = "满载无法继续进行接单";
			break;
        case 1011:
            error = "无GPS数据";
            break;
		case 1012:
			error = "抢单失败，当前账户可用余额不足";
			break;
        case 1013:
            error = "您有一个订单即将/已经开始，请完成后再抢单！";
            break;
		case 1014:
			error = "您已经有一个预约单了，请勿多次抢单造成时间冲突！";
			break;
		case 9999:
			error = "其他异常";
			break;
		default:
			break;
		}
		// The raw code is logged first, and then both the code and the chosen text go to the
		// two-argument onFailed.
		Log.e("error code", errorCode + "");
		onFailed(errorCode, error);
	}
}
