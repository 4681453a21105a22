/*
 * Carries one expense record returned by a query as a serializable Lombok bean: its order and
 * trade numbers, amount type, amount, remaining amount, text, status, account and int timestamps.
 */
package com.alsalio.odin.bridge.trade.dto;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 * 消费单据查询返回对象 DTO
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class ExpensesIndexDTO implements Serializable {

    /**
     * Fixed explicitly so that Java serialization does not compute the version from the class
     * shape, which would change whenever a field is added.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 消费单据id
     */
    private int id;

    /**
     * 单据号
     */
    private String orderNumber;

    /**
     * 交易流水号
     */
    private String tradeId;

    /**
     * 金额类型
     */
    private int currentAmountType;

    /**
     * 金额
     */
    private int currentAmount;

    /**
     * 剩余金额
     */
    private int surplusAmount;

    /**
     * 单据标题
     */
    private String title;

    /**
     * 描述
     */
    private String description;

    /**
     * 状态
     */
    private int status;

    /**
     * 交易账号
     */
    private String account;

    /**
     * 创建时间
     */
    private int created;

    /**
     * 更新时间
     */
    private int updated;

}
