/*
 * Carries one income or expense entry returned by a query as a serializable Lombok bean, with its
 * amount, actual and remaining amounts, bank, text, status, source, frozen origin, account and
 * times. It also nests the linked order. Lombok includes that order in equals, hashCode and
 * toString. Serializing an entry whose order is set also needs the order object to be
 * serializable.
 */
package com.alsalio.odin.bridge.trade.dto;

import com.alsalio.odin.bridge.order.dto.MyOrderIndexDTO;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 * 收支查询返回对象 DTO
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class IncomeAndExpensesIndexDTO implements Serializable {

    /**
     * Fixed explicitly so that adding fields does not change the serialized class version.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 对象关联订单
     */
    private MyOrderIndexDTO order;

    /**
     * 收支id
     */
    private int id;

    /**
     * 单据编号
     */
    private String orderNumber;

    /**
     * 交易编号
     */
    private String tradeId;

    /**
     * 金额类型
     */
    private int currentAmountType;

    /**
     * 金额
     */
    private int amount;

    /**
     * 实际金额
     */
    private int currentAmount;

    /**
     * 剩余金额
     */
    private int surplusAmount;

    /**
     * 银行名字
     */
    private String bankName;

    /**
     * 收支抬头
     */
    private String title;

    /**
     * 收支描述
     */
    private String description;

    /**
     * 交易状态
     */
    private int status;

    /**
     * 来源
     */
    private int source;

    /**
     * 冻结来源
     */
    private int frozenFrom;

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

    /**
     * 预计到账时间
     */
    private int expectedArrivalTime;

}
