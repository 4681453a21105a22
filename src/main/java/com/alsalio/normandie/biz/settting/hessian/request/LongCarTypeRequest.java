/*
 * Loads the long-distance car type list from AppConfigService and passes the RpcResponse body,
 * cast to a raw List, to the LongCarTypeResponse listener. Null or non-200 responses go to the
 * base class's onFailed(RpcResponse); a wrong service type reports a fixed message.
 */
package com.alsalio.normandie.biz.settting.hessian.request;

import com.alsalio.normandie.biz.settting.hessian.response.LongCarTypeResponse;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.appconfig.AppConfigService;
import com.alsalio.service.base.RpcResponse;

import java.util.List;

import org.json.JSONException;

public class LongCarTypeRequest extends BaseHessianRequest {

    private LongCarTypeResponse mResponse;

    public void setResponse(LongCarTypeResponse response) {
        mResponse = response;
    }

    public LongCarTypeRequest(Class clz, String url) {
        super(clz, url);
    }

    @Override
    public void onFailed(String msg) {
        if (mResponse != null) {
            mResponse.onFailed(msg);
        }
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        if (service instanceof AppConfigService) {
            AppConfigService mService = (AppConfigService) service;
            RpcResponse response = mService.getLongDistanceList();
            if (response != null && response.getStatus() == 200) {
                // The body is not type-checked, so a non-List body throws ClassCastException, and
                // this path needs setResponse to have been called.
                mResponse.onSuccess((List) response.getBody());
            } else {
                onFailed(response);
            }
        } else {
            onFailed("Service调用错误");
        }
    }
}
