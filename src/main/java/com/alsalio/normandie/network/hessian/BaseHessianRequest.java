/*
 * Runnable base for a Hessian remote call. The constructor configures a KDHessianProxyFactory. run
 * checks connectivity, builds a proxy of the given interface for the URL and hands it to the
 * subclass through onGetServiceSuccess. Every failure, whether from the network check, proxy
 * creation or the subclass callback, ends in the abstract onFailed(String) with a user-facing
 * message. The int and RpcResponse overloads first map codes and server replies to such messages.
 */
package com.alsalio.normandie.network.hessian;

import android.util.Log;

import com.caucho.hessian.client.HessianConnectionException;
import com.caucho.hessian.client.HessianProxyFactory;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.network.nhessian.KDHessianProxyFactory;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.hessian.base.exception.AuthorityException;
import com.umbra.common.util.NetWorkUtil;

import java.net.MalformedURLException;

import org.json.JSONException;

/**
 * This is a hessian base class
 */
@Deprecated
public abstract class BaseHessianRequest implements Runnable {


    private static final String TAG = BaseHessianRequest.class.getSimpleName();

    private Class clz;
    private String url;

    protected HessianProxyFactory mFactory = null;

    public BaseHessianRequest(Class clz, String url) {
        mFactory = new KDHessianProxyFactory();
        mFactory.setDebug(true);
        // Read timeout is 30000 ms, and Hessian 2 replies are turned off.
        mFactory.setReadTimeout(30000);
        mFactory.setHessian2Reply(false);
        this.clz = clz;
        this.url = url;
    }


    public abstract void onGetServiceSuccess(Object o) throws JSONException;

    @Override
    public void run() {
        try {
            //获得服务器接口
            if(NetWorkUtil.isNetworkConnected(AbsApplication.app)) {
                Object o = mFactory.create(clz, url);
                //服务器获取成功。进行相应加载方法。
                onGetServiceSuccess(o);
            }else {
                LogManager.getInstance().println(TAG,"网络连接失败");
                onFailed("网络连接异常");
            }
        } catch (Throwable e) {
            // The catch takes Throwable, so exceptions thrown inside onGetServiceSuccess are also
            // turned into a message here.
            String msg = null;
            if (e instanceof HessianConnectionException) {
                String message = e.getMessage();
                // Connection messages are split on ": " and the first part is read as a status
                // code. For example, "500: error" maps to case 500. A message with no ": ", or
                // with a non-numeric prefix for which parseErrorCode gives -1, gets the generic
                // cannot-connect text.
                String[] pars = message == null ? new String[0] : message.split(": ");
                if(pars.length >= 2) {
                    int errorCode = parseErrorCode(pars[0]);
                    switch (errorCode) {
                        case 404:
                            msg = "服务器未响应";
                            break;
                        case 405:
                            msg = "服务器信息异常";
                            break;
                        case 301:
                            msg = "该服务已经暂停使用,请更新至最新版本";
                            break;
                        case 500:
                            msg = "服务器无法运行";
                            break;
                        default:
                            msg = "无法连接服务器";
                    }

                }else {
                    msg = "无法连接服务器";
                }

            } else if(e instanceof IllegalAccessException) {
                msg = "参数有问题";
            }else if(e instanceof MalformedURLException){
                msg = "服务器地址异常";
            }else if(e instanceof AuthorityException){
                msg = "您尚未登录";
                // An authority failure also calls setNoUser on the user module before the message
                // is delivered.
                BizLayer.getInstance().getUserModule().setNoUser();
            } else {
                msg = "!!服务器异常!!";
            }
            onFailed(msg);
        }
    }

    /**
     * The checks run in order. A null response gives code 1000001. Status 403 reports not logged
     * in and then calls setNoUser. A blank or whitespace-only message gives 1000002. Otherwise the
     * server's own message is passed on.
     */
    public void onFailed(RpcResponse result) {
        if (null == result) {
            onFailed(1000001);
        } else if (result.getStatus() == 403) {
            onFailed("您尚未登录");
            BizLayer.getInstance().getUserModule().setNoUser();
        } else if (result.getMessage() == null || "".equals(result.getMessage().trim())) {
            onFailed(1000002);
        } else {
            onFailed(result.getMessage());
        }
    }


    /**
     * Returns -1 for non-numeric text, so the caller falls to its default branch.
     */
    private static int parseErrorCode(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException ex) {
            return -1;
        }
    }

    public abstract void onFailed(String message);

    /**
     * Codes not listed keep the generic sorry-try-again text. The code is logged before the
     * message is forwarded to onFailed(String).
     */
    public void onFailed(int code) {
        String msg = "抱歉，请求失败，请稍后再试";
        switch (code) {
            case 103:
                msg = "服务器返回服务异常";
                break;
            case 1000001:
                msg = "服务器返回值异常";
                break;
            case 1000002:
                msg = "服务器显示内容异常";
                break;
            case 1000003:
                msg = "服务器返回值内容异常";
                break;
            case 1000004:
                msg = "服务器返回值转化异常";
                break;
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
