/*
 * Declares two ways to add an amount to an order, both reporting the outcome through
 * AddPriceResult.
 */
package com.alsalio.trade.service;

import com.alsalio.trade.dto.AddPriceResult;

public interface TradeFreightService {

    AddPriceResult addEmptyOrderPrice(String orderNo, String driverId, int price);

    /**
     * Unlike the empty-order price, a reward takes no driver ID but carries a payment description.
     */
    AddPriceResult addOrderReward(String orderNo, int reward, String paymentDescription);

}
