/*
 * Single shared instance, created lazily, that starts invite and recommendation requests for the
 * current account. Three methods build an HTTP query against the gateway URL and attach the
 * context, a timeout and the auth token. They route both completion and exceptions to the caller's
 * listener. Any exception thrown while building or starting such a request goes to that same
 * listener's onException. The fourth method submits a Hessian InvitedRequest through
 * HessianManager and passes the result to the given response object.
 */
package com.alsalio.normandie.biz.user;

import android.content.Context;

import com.alsalio.android.http.user.GetInvitedListShare;
import com.alsalio.android.http.user.GetInvitedTotalShare;
import com.alsalio.android.http.user.GetInvitedUrl;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.user.hessian.request.InvitedRequest;
import com.alsalio.normandie.biz.user.hessian.response.InvitedResponse;
import com.alsalio.normandie.biz.user.result.OnRecommendResult;
import com.alsalio.normandie.network.hessian.HessianManager;
import com.alsalio.normandie.network.http.BaseHttpResult;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.service.user.api.v1.InvitedUserService;

public class RecommendManage {
	private RecommendManage() {
		
	}
	
	private static RecommendManage manage;
	
	public static RecommendManage getInstance() {
		
		// The instance is created on the first call and reused by every later call.
		if (manage == null) {
			manage = new RecommendManage();
		}
		
		return manage;
	}
	
	/**
     * 获取用户的推荐信息
     */
    public void getUserRecommendUrl(Context context, BaseHttpResult result) {
        try {
            GetInvitedUrl.QueryParameter body = new GetInvitedUrl.QueryParameter();
            body.userType = AccountUtil.getClientType();
            // Only this request sends the current city code; the total and list requests send just
            // the client type.
            body.cityCode = BizLayer.getInstance().getSettingModule().getCurrentCityCode();

            GetInvitedUrl getUserRecommendInfo = new GetInvitedUrl(HessianUrlManager.getInstance().get("gate"));
            // This request waits 10000 ms, twice the 5000 ms used by the total and list requests.
            getUserRecommendInfo.setTimeout(10000);
            getUserRecommendInfo.setBody(body);
            getUserRecommendInfo.setContext(context);
            String token = AccountUtil.getAuthToken();
            getUserRecommendInfo.setToken(token);
            getUserRecommendInfo.setOnCompletedListener(result);
            getUserRecommendInfo.setOnExceptionListener(result);
            getUserRecommendInfo.request();
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building or sending reaches the same listener as a request
            // exception, so callers handle a single failure path.
            result.onException(e);
        }
    }

    public void getRecommendTotal(Context context, BaseHttpResult result) {
        try {
            GetInvitedTotalShare.QueryParameter body = new GetInvitedTotalShare.QueryParameter();
            body.userType = AccountUtil.getClientType();

            GetInvitedTotalShare getRecommendTotal = new GetInvitedTotalShare(HessianUrlManager.getInstance().get("gate"));
            getRecommendTotal.setTimeout(5000);
            getRecommendTotal.setContext(context);
            getRecommendTotal.setBody(body);

            String token = AccountUtil.getAuthToken();
            getRecommendTotal.setToken(token);
            getRecommendTotal.setOnCompletedListener(result);
            getRecommendTotal.setOnExceptionListener(result);
            getRecommendTotal.request();
        } catch (Exception e) {
            e.printStackTrace();
            result.onException(e);
        }
    }

    public void getRecommendList(Context context, int skip, OnRecommendResult result) {
        try {
            GetInvitedListShare getInvitedListShare = new GetInvitedListShare(HessianUrlManager.getInstance().get("gate"));

            GetInvitedListShare.QueryParameter body = new GetInvitedListShare.QueryParameter();

            // Pages hold 20 entries and skip is the offset, so the third page uses skip 40; both
            // values are sent as strings.
            body.limit = 20 + "";
            body.skip = skip + "";
            body.userType = AccountUtil.getClientType();

            getInvitedListShare.setBody(body);
            getInvitedListShare.setTimeout(5000);
            getInvitedListShare.setContext(context);

            String token = AccountUtil.getAuthToken();
            getInvitedListShare.setToken(token);
            getInvitedListShare.setOnCompletedListener(result);
            getInvitedListShare.setOnExceptionListener(result);
            getInvitedListShare.request();

        } catch (Exception e) {
            e.printStackTrace();
            result.onException(e);
        }
    }
    
    public void getRecommendContent(int clientType,InvitedResponse response) {
		InvitedRequest request = new InvitedRequest(InvitedUserService.class, HessianUrlManager.getInstance().getInvitedService(), 0);
		request.setResponse(response);
		// The parameters and the response are both set before the request is handed to the
		// manager.
		request.setInvitedContentParams(clientType);
		HessianManager.getInstance().submitRequest(request);
	}
}
