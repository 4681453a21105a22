/*
 * Asks a FreightService for a user's order count and amounts for one month and reports them to a
 * MonthTradeResponse. setMonthTradeParams and setResponse must both be called before the service
 * object arrives. onGetServiceSuccess checks the service type, and getMonthTrade makes the call
 * and maps the reply.
 */
package com.alsalio.normandie.biz.pay.hessian_response;

import com.alsalio.normandie.biz.pay.hessian_success.MonthTradeResponse;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.trade.freight.FreightService;
import com.alsalio.service.trade.freight.dto.UserMonthCountDTO;

import org.json.JSONException;

/**
 * Title: MonthTradeRequest
 */
public class MonthTradeRequest extends BaseHessianRequest {

    private MonthTradeResponse mResponse;
    private String mUid;
    private int mYear;
    private int mMonth;

    public MonthTradeRequest(Class clz, String uri) {
        super(clz, uri);
    }

    public void setResponse(MonthTradeResponse response) {
        this.mResponse = response;
    }

    public void setMonthTradeParams(String uid, int year, int month) {
        this.mUid = uid;
        this.mYear = year;
        this.mMonth = month;
    }
    
    @Override
    public void onFailed(String errorMsg) {
        // Failures are dropped when no callback has been set. The success path in getMonthTrade
        // calls mResponse without this check.
        if (mResponse != null) {
            mResponse.onFailed(errorMsg);
        }
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        if (service instanceof FreightService) {
            FreightService mService = (FreightService)service;
            getMonthTrade(mService);
        } else {
            onFailed("接口类型错误");
        }
    }

    private void getMonthTrade(FreightService mService) {
        RpcResponse response = mService.getUserMonthCount(mUid, mYear, mMonth);
        // Only status 200 is treated as success; any other status hands the whole response to the
        // base class's onFailed overload.
        if (response.getStatus() == 200) {
            if (response.getBody() instanceof UserMonthCountDTO) {
                UserMonthCountDTO data = (UserMonthCountDTO) response
                        .getBody();
                // The second value is the total of online and offline amounts; for example online
                // 300 and offline 200 give a total of 500, with 300 passed again as the online
                // part.
                mResponse.onSuccess(data.getOrderCount(), data.getOnlineAmt() + data.getOfflineAmt(), data.getOnlineAmt());
            } else {
                onFailed("服务端返回参数错误！");
            }

        } else {
            onFailed(response);
        }
    }
}
