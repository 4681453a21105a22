package com.alsalio.service.trade.freight;

import com.alsalio.service.base.RpcResponse;

public interface FreightService {

    RpcResponse getUserMonthCount(String uid, int year, int month);

    RpcResponse getDriverIncomeByPeriod(String uid, int from, int to);

}
