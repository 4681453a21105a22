/*
 * Declares a single lookup that returns a driver's wallet summary as a TradeWalletDTO, keyed by
 * driver ID.
 */
package com.alsalio.trade.service;

import com.alsalio.trade.dto.TradeWalletDTO;

public interface TradeWalletService {

    /**
     * 获取钱包概述
     * @param driverId
     * @return
     */
    TradeWalletDTO getWalletDetailTrade(String driverId);
}
