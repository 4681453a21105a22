package com.alsalio.odin.bridge.trade;

import com.alsalio.odin.bridge.RpcResponse;

public interface CreditService {

    RpcResponse getCreditAccountWithBills();

    RpcResponse getMyAllBills(int pageIndex, int pageSize);

    RpcResponse repayBill(int billId, int repayAmount, int repayType);

    RpcResponse getMyBillWithOperationRecords(int year, int month, int pageIndex, int pageSize);

    RpcResponse getUnfinishedOperationRecords(int pageIndex, int pageSize);

}
