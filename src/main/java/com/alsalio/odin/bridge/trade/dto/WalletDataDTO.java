/*
 * Snapshot of a user's wallet, keyed by uid string, splitting the balance into total, frozen,
 * payout and withdrawable int amounts plus a status string.
 */
package com.alsalio.odin.bridge.trade.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 用户钱包信息
 */
@Data
public class WalletDataDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 用户Uid
     */
    private String uid;

    /**
     * 总金额
     */
    private int totalAmount;

    /**
     * 冻结金额
     */
    private int frozeAmount;

    /**
     * 打款金额
     */
    private int termAmount;

    /**
     * 可提现金额
     */
    private int canWithdrawAmount;

    /**
     * 钱包状态
     */
    private String status;
}
