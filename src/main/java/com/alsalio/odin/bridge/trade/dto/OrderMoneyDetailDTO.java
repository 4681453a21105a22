/*
 * Carries the money breakdown of an order as three int amounts: original price, actual amount paid
 * and coupon deduction.
 */
package com.alsalio.odin.bridge.trade.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class OrderMoneyDetailDTO implements Serializable {


    private static final long serialVersionUID = 1L;

    /**
     * originalPrice
     */
    private int originalPrice;

    /**
     * 实际花费金额
     */
    private int actualPrice;

    /**
     * 抵扣优惠券
     */
    private int couponPrice;
}
