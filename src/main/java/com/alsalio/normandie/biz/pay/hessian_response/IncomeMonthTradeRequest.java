/*
 * Requests a user's monthly income summary for a given year and month from NewFundService and
 * reports the order count and amounts to a MonthTradeResponse callback. setMonthTradeParams stores
 * the uid, year and month, and setResponse stores the callback. onGetServiceSuccess checks the
 * service type and then calls getMonthTrade.
 */
package com.alsalio.normandie.biz.pay.hessian_response;

import com.alsalio.normandie.biz.pay.hessian_success.MonthTradeResponse;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.trade.freight.dto.UserMonthCountDTO;
import com.alsalio.service.trade.fund.NewFundService;

import org.json.JSONException;

public class IncomeMonthTradeRequest extends BaseHessianRequest {

    private MonthTradeResponse mResponse;

    /**
     * Year and month are passed as given, with no range check, so the month numbering follows
     * whatever the service expects.
     */
    private int mYear;
    private int mMonth;
    private String mUid;

    public IncomeMonthTradeRequest(Class clz, String url) {
        super(clz, url);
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
    public void onFailed(String msg) {
        // Failures are dropped silently when no callback has been set.
        if (mResponse != null) {
            mResponse.onFailed(msg);
        }
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        if (service instanceof NewFundService) {
            NewFundService mService = (NewFundService) service;
            getMonthTrade(mService);
        } else {
            onFailed("接口类型错误");
        }
    }

    private void getMonthTrade(NewFundService mService) {
        RpcResponse response = mService.getShipperIncomeMonthCount(mUid, mYear, mMonth);
        if (response.getStatus() == 200) {
            if (response.getBody() instanceof UserMonthCountDTO) {
                UserMonthCountDTO data = (UserMonthCountDTO) response.getBody();
                // The second argument adds the online and offline amounts with +, and the third
                // repeats the online amount. For numeric amounts, 30 online and 12 offline give 42
                // and 30.
                mResponse.onSuccess(data.getOrderCount(), data.getOnlineAmt() + data.getOfflineAmt(), data.getOnlineAmt());
            } else {
                onFailed("服务端返回参数错误！");
            }
        } else {
            // A non-200 status hands the whole response to the inherited onFailed overload.
            onFailed(response);
        }
    }
}
