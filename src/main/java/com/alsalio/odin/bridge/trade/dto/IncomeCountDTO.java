/*
 * Holds one user's income totals as a serializable Lombok bean, split into online and offline
 * amounts plus an order count; unlike the expense summary, it has no year or month.
 */
package com.alsalio.odin.bridge.trade.dto;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 * 收入汇总统计 DTO
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class IncomeCountDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 用户id
     */
    private String uid;

    /**
     * 线上收入金额
     */
    private int onlineAmountTotal;

    /**
     * 线下收入金额
     */
    private int offlineAmountTotal;

    /**
     * 订单数
     */
    private int orderTotal;

}
