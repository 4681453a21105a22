package com.alsalio.normandie.data;

import android.content.Context;

import com.alsalio.android.user.entity.IncomeEntity;
import com.alsalio.android.user.entity.TradeEntity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.pay.hessian_success.TradeGetDriverTradingRecordsSuccess;
import com.alsalio.normandie.network.http.BaseHttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户数据: the driver's income records, read through the pay module's income fund list.
 */
public class AccountModule {

    /**
     * One page of the month's income records; each fund record gives the title, its time and the
     * amount as income.
     */
    public void queryIncome(Context context, int year, int month, int pageNo, int pageSize,
                            final BaseHttpCallback<IncomeEntity> callback) {
        BizLayer.getInstance().getPayModule().getTrunkIncomeTradingRecords(pageNo, pageSize, year, month,
                new TradeGetDriverTradingRecordsSuccess(null) {
                    @Override
                    public void onSuccess(int count, List<TradeEntity> tradeEntityList) {
                        List<IncomeEntity> incomes = new ArrayList<IncomeEntity>();
                        for (TradeEntity trade : tradeEntityList) {
                            IncomeEntity income = new IncomeEntity();
                            income.setTitle(trade.getTitle());
                            income.setCreate(trade.getTradeDate());
                            income.setIncome(trade.getPrice());
                            incomes.add(income);
                        }
                        callback.onSuccess(incomes);
                    }

                    @Override
                    public void onFailed(int totalCount, String errorMsg) {
                        callback.onFailure(errorMsg);
                    }
                });
    }
}
