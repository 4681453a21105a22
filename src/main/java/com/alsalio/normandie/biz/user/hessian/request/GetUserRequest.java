/*
 * Fetches one user's profile from the user service by uid through getShipperInfo and hands the
 * resulting User to the GetUserSuccess listener. Failures go to the base class's code-based or
 * response-based onFailed overloads, or to onFailed(String), which forwards to the listener with
 * code -1. The listener must be set before the request runs.
 */
package com.alsalio.normandie.biz.user.hessian.request;

import com.alsalio.normandie.biz.user.hessian.response.GetUserSuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.user.api.entities.User;
import com.alsalio.service.user.api.v1.UserService;

import org.json.JSONException;

public class GetUserRequest extends BaseHessianRequest {

    private GetUserSuccess mSuccess;

    private String uid;

    public GetUserSuccess getmSuccess() {
        return mSuccess;
    }

    public void setmSuccess(GetUserSuccess mSuccess) {
        this.mSuccess = mSuccess;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public GetUserRequest(Class clz, String url) {
        super(clz, url);
    }


    @Override
    public void onFailed(String msg) {
        // Always passes -1 as the code and needs a non-null listener.
        mSuccess.onFailed(-1,msg);
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        if(service instanceof UserService) {
            UserService aeService = (UserService)service;
            RpcResponse response = aeService.getShipperInfo(uid);
            // A null response fails this test and is passed on to onFailed(response).
            if(response != null && response.getStatus() == 200)
            {
                // A 200 response whose body is missing or is not a User is treated as failure code
                // 1000004.
                if (response.getBody() != null && response.getBody() instanceof User)
                {
                    User resultData = (User) response.getBody();
                    mSuccess.onSuccess(resultData);
                }
                else
                {
                    onFailed(1000004);
                }
            }
            else
            {
                onFailed(response) ;
            }
        }
        else
        {
            // Code 103 is used when the delivered service object is not a UserService.
            onFailed(103);
        }
    }
}
