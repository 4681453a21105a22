/*
 * Deprecated UmbraAsynStub base for delivering Hessian call results. It passes an optional
 * IUmbraListener to the superclass, or null from the no-argument constructor.
 */
package com.alsalio.normandie.network.hessian;

import android.util.Log;

import com.umbra.common.bridge.helper.UmbraAsynStub;
import com.umbra.common.bridge.listener.IUmbraListener;

@Deprecated
public abstract class BaseHessianResult extends UmbraAsynStub {

    public BaseHessianResult() {
        super(null);
    }

    public BaseHessianResult(IUmbraListener<?> listener) {
        super(listener);
    }

    public abstract void onFailed(String message);

    /**
     * Turns codes 1001 to 1009 into specific messages and any other code into the generic
     * sorry-try-again text. It logs the numeric code, then forwards to onFailed(String). Unlike
     * BaseHessianRequest, it has no cases for 103 or for 1000001 to 1000004.
     */
    public void onFailed(int code) {
        String msg = "抱歉，请求失败，请稍后再试";
        switch (code) {
            case 1001:
                msg = "订单不存在";
                break;
            case 1002:
                msg = "不能进行重复抢单";
                break;
            case 1003:
                msg = "货主已经撤单";
                break;
            case 1004:
                msg = "已经被其他用户抢单";
                break;
            case 1005:
                msg = "司机不存在";
                break;
            case 1006:
                msg = "账号审核中";
                break;
            case 1007:
                msg = "账号未认证，请及时认证";
                break;
            case 1008:
                msg = "无法抢单，该服务已经冻结";
                break;
            case 1009:
                msg = "已经超过抢单时间";
                break;
        }

        Log.e("error code", "" + code);
        onFailed(msg);

    }

}
