package com.alsalio.service.trade.wallet;

import com.alsalio.service.base.RpcResponse;
import com.alsalio.service.trade.wallet.dto.BankAccountDTO;

public interface FreightWalletService {

    RpcResponse getWalletDetail(String uid);

    RpcResponse getBankAccount(String uid);

    RpcResponse bindBankAccount(BankAccountDTO bankAccount);

}
