/*
 * Loads one page of the logged-in user's fund records for a given year and month through
 * NewFundService.listFund, and reports them to a TradeGetDriverTradingRecordsSuccess callback as
 * TradeEntity objects. The caller sets the paging values, year, month and callback through the
 * setters before the service object arrives. The uid is not a field; it is read from BizLayer's
 * current user at call time. Success, and most failures, carry the requested month back to the
 * callback.
 */
package com.alsalio.normandie.biz.pay.hessian_response;

import com.alsalio.android.user.entity.TradeEntity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.pay.hessian_success.TradeGetDriverTradingRecordsSuccess;
import com.alsalio.normandie.network.hessian.BaseHessianRequest;
import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.trade.fund.NewFundService;
import com.alsalio.service.trade.fund.dto.FundDTO;
import com.alsalio.sf.lang.data.PageRequest;
import com.alsalio.sf.lang.data.PageResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 用途：账户详情--新的交易详情
 */
public class TradeFundServiceResuest extends BaseHessianRequest {

    /**
     * 当前第几页
     */
    private int currPage;

    /**
     * 大小
     */
    private int size;

    /**
     * 哪一月的交易记录
     */
    private int month;

    /**
     * 哪一年的交易记录
     */
    private int year;

    /**
     * 回调成功对象
     */
    private TradeGetDriverTradingRecordsSuccess tradeGetDriverTradingRecordsSuccess;

    public TradeFundServiceResuest(Class clz, String uri) {
        super(clz, uri);
    }

    @Override
    public void onFailed(String errorMsg) {
        // Uses the callback's one-argument onFailed, which carries no month.
        getTradeGetDriverTradingRecordsSuccess().onFailed(errorMsg);
    }

    @Override
    public void onGetServiceSuccess(Object service) throws JSONException {
        if(service instanceof NewFundService){

            // Without a logged-in user there is no uid. This branch reports through the
            // one-argument onFailed, without a month, and returns before any remote call.
            if(BizLayer.getInstance().getUserModule().getCurrUser() == null){
                //用户登录信息为空
                getTradeGetDriverTradingRecordsSuccess().onFailed("无法获取用户信息~ 请用户重新登录");
                return;
            }

            NewFundService tradeFundService = (NewFundService)service;
            // The page number and size are copied as set; no range check is made here.
            PageRequest pageRequest = new PageRequest();
            pageRequest.setNumber(getCurrPage());
            pageRequest.setSize(getSize());
            // getCurrUser() is read a second time and is assumed to be unchanged since the check
            // above.
            RpcResponse response = tradeFundService.listFund(BizLayer.getInstance().getUserModule().getCurrUser().getUid(),
                    getYear(),
                    getMonth(),
                    pageRequest);

            // Folding a null response into a null page lets one condition cover both a missing
            // response and a missing body. The cast to PageResult<FundDTO> is unchecked.
            PageResult<FundDTO> pageRequests = response == null ? null : (PageResult<FundDTO>)response.getBody();
            // An empty element list is not treated as failure; the callback receives an empty
            // list.
            if(pageRequests != null && pageRequests.getElements() != null) {

                List<FundDTO> tradeFundDTOList = pageRequests.getElements();
                List<TradeEntity> entityList = new ArrayList<TradeEntity>();
                for(FundDTO tradeFundDTO : tradeFundDTOList){
                    TradeEntity tradeEntity = new TradeEntity();
                    tradeEntity.setOrderNo(tradeFundDTO.getOrderNo());
                    // A null id maps to -1; otherwise the Long is narrowed to int, for example 7
                    // stays 7.
                    tradeEntity.setTradeNo(tradeFundDTO.getId() == null ? -1 : tradeFundDTO.getId().intValue());
                    tradeEntity.setTitle(tradeFundDTO.getTitle());
                    tradeEntity.setStatus(tradeFundDTO.getFundStatus());
                    // The amount is turned into text by string concatenation, for example 250
                    // becomes "250".
                    tradeEntity.setPrice(""+tradeFundDTO.getAmtInt());
                    tradeEntity.setTradeType(tradeFundDTO.getTradeType());
                    // gmtCreate is converted with toString() and must be non-null for each record.
                    tradeEntity.setTradeDate(tradeFundDTO.getGmtCreate().toString());
                    tradeEntity.setAmtSign(tradeFundDTO.getAmtSign());
                    entityList.add(tradeEntity);
                }
                // Returning the month lets the callback match this page to the month it asked for.
                getTradeGetDriverTradingRecordsSuccess().onSuccess(getMonth(), entityList);
            }else{
                getTradeGetDriverTradingRecordsSuccess().onFailed(getMonth(), "无法获取服务器数据!");
            }
        }else{
            // A service of any other type is reported as a server connection error, tagged with
            // the month.
            getTradeGetDriverTradingRecordsSuccess().onFailed(getMonth(), "连接服务器异常");
        }
    }

    public int getCurrPage() {
        return currPage;
    }

    public void setCurrPage(int currPage) {
        this.currPage = currPage;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public TradeGetDriverTradingRecordsSuccess getTradeGetDriverTradingRecordsSuccess() {
        return tradeGetDriverTradingRecordsSuccess;
    }

    public void setTradeGetDriverTradingRecordsSuccess(TradeGetDriverTradingRecordsSuccess tradeGetDriverTradingRecordsSuccess) {
        this.tradeGetDriverTradingRecordsSuccess = tradeGetDriverTradingRecordsSuccess;
    }
}
