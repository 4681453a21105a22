/*
 * Holds a merchant's credit account: owner and account ids, credit and available amounts as ints,
 * interest status, bill date text, an auto-repayment flag, the bill title and the count of
 * unsettled bills.
 */
package com.alsalio.odin.bridge.trade.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 商家授信账户信息
 */
@Data
public class CreditAccountDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    // 用户id
    private String uid;

    // 账户ID
    private int id;

    // 授信金额
    private int creditAmount;

    // 可用金额
    private int availAmount;

    // 计息状态
    private String status;

    // 当前账单出账日
    private String currentPaymentDate;

    // 是否自动还款
    private boolean autoRepayment;

    // 账单抬头
    private String billTitle;

    // 未结清账单数目
    private int unfinishedNum;

}
