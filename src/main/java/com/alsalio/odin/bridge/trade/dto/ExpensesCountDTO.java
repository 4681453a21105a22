/*
 * Holds one user's spending totals for a single year and month as a serializable Lombok bean,
 * split into online and offline amounts plus an order count.
 */
package com.alsalio.odin.bridge.trade.dto;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 * 消费汇总统计 DTO
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class ExpensesCountDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 用户id
     */
    private String uid;

    /**
     * 线上消费金额
     */
    private int onlineAmountTotal;

    /**
     * 线下消费金额
     */
    private int offlineAmountTotal;

    /**
     * 消费订单数
     */
    private int orderTotal;

    /**
     * 年
     */
    private int year;

    /**
     * 月
     */
    private int month;

}
