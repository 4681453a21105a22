/*
 * Holds one credit bill's identity, dates, amounts and status as a serializable Lombok bean, with
 * the owed amount computed from the two amount fields rather than stored.
 */
package com.alsalio.odin.bridge.trade.dto;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;

/**
 * 信用账单 DTO
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class CreditBillDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 账单id
     */
    private int id;

    /**
     * 账单编号
     */
    private String billNumber;

    /**
     * 用户ID
     */
    private String uid;

    /**
     * 账单标题
     */
    private String title;

    /**
     * 账单日期
     */
    private int paymentDate;

    /**
     * 还款截止时间
     */
    private int repaymentDeadLine;

    /**
     * 已还款金额
     */
    private int paidAmount;

    /**
     * 账单总金额
     */
    private int totalAmount;

    /**
     * 账单状态
     */
    private String status;

    /**
     * 未还金额 = 总金额 - 已还金额
     */
    public int getOwedAmount() {
        // Has no backing field, so Lombok's equals, hashCode and toString leave it out; a total of
        // 1000 with 300 paid gives 700, and a paid amount above the total gives a negative value.
        return totalAmount - paidAmount;
    }
}
