/*
 * Response data describing a user's wallet together with its credit-account, term and bank-card
 * details. Every amount is an int except settlementCount, which is a double. Lombok's @Data
 * supplies the accessors and value methods.
 */
package com.alsalio.odin.bridge.trade.dto.response;

import com.alsalio.odin.bridge.trade.dto.entity.BankCardEntity;
import lombok.Data;

import java.io.Serializable;

@Data
public class WalletDataWithCreditResponseDTO implements Serializable {
    /**
     * The class is Serializable, so this fixed ID must stay unchanged to keep previously
     * serialized forms compatible.
     */
    private static final long serialVersionUID = 1L;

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
     * 账期金额
     */
    private int termAmount;

    /**
     * 绑定的银行卡
     */
    private BankCardEntity bankCard;

    /**
     * 可提现金额
     */
    private int canWithdrawAmount;

    /**
     * 信用账户总额度
     */
    private int creditTotalAmount;

    /**
     * 信用账户可用余额
     */
    private int creditAvailAmount;

    /**
     * 宝付账户余额
     */
    private int baoFuAvailAmount;

    /**
     * 钱包状态
     */
    private String status;

    /**
     * These are capability flags; Lombok gives boolean fields is-prefixed getters such as
     * isSupportCreditAccount.
     */
    private boolean supportCreditAccount;

    private boolean supportDedicated;

    private boolean supportAccountTerm;

    /**
     * 账期账户状态
     */
    private String creditAccountStatus;

    /**
     * 宝付状态
     */
    private boolean baoFuAccountStatus;

    /**
     * 结算金额
     */
    private double settlementCount;
}
