/*
 * A flat serializable record of a payment order: identifiers, amount, states, route cities, size
 * and receive time.
 */
package com.alsalio.odin.bridge.trade.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class BaoFuOrderDTO implements Serializable {

    private String orderNumber;

    /**
     * 订单ID
     */
    private String orderId;

    private int tradeId;

    private int amount;

    private String recordState;

    private String overState;

    private String sourceCity;

    private String targetCity;

    private String size;

    /**
     * The receive time is held as a plain int and is zero when unset.
     */
    private int receiveTime;

    private String orderNumberExplain;
}
