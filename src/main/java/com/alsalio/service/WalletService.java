/*
 * Declares two wallet operations: looking up a driver's bank account by driver ID, and binding an
 * account described by a request DTO, which returns a result DTO.
 */
package com.alsalio.service;

import com.alsalio.service.wallet.dto.AccountInformationDTO;
import com.alsalio.service.wallet.dto.BindAccountDTO;
import com.alsalio.service.wallet.dto.BindAccountResultDTO;

public interface WalletService {

    /**
     * 获取账户信息
     * @param driverId
     * @return
     */
    AccountInformationDTO getBankAccount(String driverId);

    /**
     * 绑定银行卡
     * @param bindAccountDTO
     * @return
     */
    BindAccountResultDTO bindAccount(BindAccountDTO bindAccountDTO);
}
