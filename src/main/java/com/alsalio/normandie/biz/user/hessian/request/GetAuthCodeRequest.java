/*
 * Asks the auth-code service to send a verification code to a phone number, either as a text code
 * or as a voice call, depending on the method passed to the constructor. The caller sets phone,
 * type, option and the response listener before the request runs. onGetServiceSuccess dispatches
 * on method to one of two private calls. Each call treats status 200 as success and passes any
 * other status to the base class's response-based failure handler.
 */
package com.alsalio.normandie.biz.user.hessian.request;

import com.alsalio.normandie.biz.user.hessian.response.GetAuthCodeResponse;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.user.api.v1.AuthCodeService;

import org.json.JSONException;

public class GetAuthCodeRequest extends BaseHessianRequest {

    /**
     * Values for option, passed unchanged to createAuthCode; the voice path does not send an
     * option.
     */
    public static final int OPTION_ALL = 4;
    public static final int OPTION_FIND_PASSWORD = 1;
    public static final int OPTION_LOGIN = 2;
    public static final int OPTION_MODIFY_PASSWORD = 3;
    public static final int OPTION_REGISTER = 0;

    private int method; //调用方法
    private String phone; //手机号码
    private int option; //验证码选项

    /**
     * Sent together with the phone number on both the text and the voice path.
     */
    private int type;

    private GetAuthCodeResponse mResponse;

    public void setResponse(GetAuthCodeResponse response) {
        this.mResponse = response;
    }

    public GetAuthCodeRequest(Class clz, String url, int method) {
        super(clz, url);

        this.method = method;
    }

    @Override
    public void onFailed(String msg) {
        // Failures are dropped when no listener is set.
        if(mResponse != null) {
            mResponse.onFailed(msg);
        }
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        if(service instanceof AuthCodeService) {
            AuthCodeService mService = (AuthCodeService)service;
            // A method other than the two METHOD constants does nothing and notifies no one.
            switch (method) {
            case METHOD.GET_AUTH_CODE:
                this.getAuthCode(mService);
                break;
            case METHOD.GET_VOICE_CODE:
                this.getVoiceCode(mService);
                break;
            default:
                break;
            }
        } else {
            // Unlike onFailed, this path calls the listener directly, so the listener must be set.
            mResponse.onFailed("服务端数据解析异常");
        }
    }

    /**
     * 调用服务端获取语音验证码
     * */

    private void getVoiceCode(AuthCodeService service) {
        // Only phone and type are sent here; option is used on the text-code path only.
        RpcResponse response = service.retriveAuthCodeByVoice(phone, type);
        if(response.getStatus() == 200) {
            mResponse.onSuccess();
        } else {
            onFailed(response);
        }
    }

    private void getAuthCode(AuthCodeService service) {
        RpcResponse response = service.createAuthCode(phone, type, option);
        // A null response gets its own message, because the status check needs a response object.
        if(response != null) {
            if(response.getStatus() == 200) {
                mResponse.onSuccess();
            } else {
                onFailed(response);
            }
        } else {
            mResponse.onFailed("服务端错误");
        }
    }

    public static class METHOD {
        public static final int GET_AUTH_CODE = 0;
        public static final int GET_VOICE_CODE = 1;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setOption(int option) {
        this.option = option;
    }

    public void setType(int type) {
        this.type = type;
    }
}
