/*
 * Holds one withdrawal record: order number and trade id, withdrawn, current and remaining
 * amounts, bank and payee account, int status and source codes, and int timestamps.
 */
package com.alsalio.odin.bridge.trade.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class WithdrawIndexDTO implements Serializable {

    /**
     * A fixed serialVersionUID lets old serialized records still load after compatible field
     * changes, instead of failing on a recomputed class hash.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id
     */
    private int id;

    /**
     * 订单号
     */
    private String orderNumber;

    /**
     * 交易Id
     */
    private String tradeId;

    /**
     * 操作类型
     */
    private int currentAmountType;

    /**
     * 提现金额
     */
    private int amount;

    /**
     * 当前金额
     */
    private int currentAmount;

    /**
     * 剩余金额
     */
    private int surplusAmount;

    /**
     * 银行名称
     */
    private String bankName;


    /**
     * 交易标题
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
     * 来源
     */
    private int source;

    /**
     * 收款账户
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
