package com.alsalio.odin.bridge.trade;

import com.alsalio.odin.bridge.RpcResponse;
import com.alsalio.odin.bridge.trade.dto.request.AvailPaymentTypeListRequestDTO;
import com.alsalio.odin.bridge.trade.dto.request.BindBankCardRequestDTO;

public interface TradeService {

    RpcResponse getBindedBankCard();

    RpcResponse doWithdraw(String password, int amount);

    RpcResponse cardAuthenticate(String smsCode);

    RpcResponse getWithdrawData();

    RpcResponse removeBindedBankCard(String bankCardNumber);

    RpcResponse getBankList();

    RpcResponse doBindBankCard(BindBankCardRequestDTO request);

    RpcResponse getWalletAvailableAmount();

    RpcResponse getWalletData();

    RpcResponse getWithdrawInfoList(int pageIndex, int limit);

    RpcResponse getWalletDataWithCredit();

    RpcResponse getAvailRepayTypeList();

    RpcResponse getIncomeAndExpensesList(int source, int page, int pageSize);

    RpcResponse getAvailPaymentTypeList(AvailPaymentTypeListRequestDTO request);

    RpcResponse getAvailPaymentTypeListForPriceMarkup(String orderNumber, int paymentAmount);

    RpcResponse doDeposit(int amount, int cityCode, String tradeChannelType, Object extra, int tradeType);

    RpcResponse setSupportAccountTermByUid(boolean status);

    RpcResponse getPriceMarkupHistory(String orderId);

}
