/*
 * Describes what a user may withdraw: target bank account and name, available amount,
 * single-withdrawal cap and remaining withdrawals allowed this week.
 */
package com.alsalio.odin.bridge.trade.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class WithdrawDataDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 银行账户
     */
    private String bankAccount;

    /**
     * 银行名称
     */
    private String bankName;

    /**
     * 可提现金额
     */
    private int availableAmount;

    /**
     * 单次可提现最大金额
     */
    private int singleWithdrawAmountMaxValue;

    /**
     * 本周可提现次数
     */
    private int withdrawAvailTimesInThisWeek;
}
