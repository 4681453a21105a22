/*
 * Fetches the invitation content set for the user's current city and reports it to an
 * InvitedResponse listener. The constructor fixes which method runs, setInvitedContentParams sets
 * the invite type, and the city code is read from the settings module at call time. A 200 response
 * with an InviteUserCityDTO body yields an enabled flag plus SMS text, WeChat text and a cover
 * picture. Status 1001 is reported through onCityNoApply, and other outcomes go to the failure
 * handlers.
 */
package com.alsalio.normandie.biz.user.hessian.request;

import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.user.hessian.response.InvitedResponse;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.user.api.v1.InvitedUserService;
import com.alsalio.service.user.invite.dto.InviteUserCityDTO;

import org.json.JSONException;

public class InvitedRequest extends BaseHessianRequest {

    /**
     * Invite type values, passed to the service through setInvitedContentParams.
     */
    public static final int FREIGHT_INVITE_FREIGHT = 2;
    public static final int DRIVER_INVITE_DRIVER = 3;

    private InvitedResponse mResponse;

    private int invitedType;

    private int methodType;

    public InvitedRequest(Class clz, String url, int method) {
        super(clz, url);

        this.methodType = method;
    }

    public void setResponse(InvitedResponse response) {
        this.mResponse = response;
    }

    @Override
    public void onFailed(String msg) {
        // Failures are dropped when no listener is set.
        if(mResponse != null) {
            mResponse.onFailed(msg);
        }
    }

    public void setInvitedContentParams(int type) {
        this.invitedType = type;
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        if(service instanceof InvitedUserService) {
            InvitedUserService mService = (InvitedUserService)service;
            // Only GET_INVITED_CONTENT is handled; any other method value does nothing.
            switch (methodType) {
            case METHOD.GET_INVITED_CONTENT:
                this.getInvitedContent(mService);
                break;
            default:
                break;
            }
        } else {
            this.onFailed("Service调用错误");
        }
    }

    /**
     * 获取当前城市的邀请内容
     * @param service
     */

    private void getInvitedContent(InvitedUserService service) {
        // The city code is read at call time, so the request follows the current city setting
        // rather than a value captured at construction.
        RpcResponse response = service.getInvitedUserCity(BizLayer.getInstance().getSettingModule().getCurrentCityCode(), invitedType);
        if(response != null && response.getStatus() == 200) {
            if(response.getBody() instanceof InviteUserCityDTO) {
                InviteUserCityDTO mDto = (InviteUserCityDTO)response.getBody();
                // DTO status 1 maps to true and any other value to false.
                mResponse.onSuccess(mDto.status == 1 ? true : false, mDto.smsText, mDto.wechatText, mDto.coverPic);
            } else {
                onFailed("服务端参数错误");
            }
        } else if(response != null && response.getStatus() == 1001) {
            mResponse.onCityNoApply();
        }else {
            onFailed(response);
        }
    }

    public static class METHOD {
        public static final int GET_INVITED_CONTENT = 0;
    }


}
