/*
 * Carries the same nine bound-card and withdrawal fields as BindedBankCardAndWithdrawDataResponse,
 * amounts in fen; Lombok's @Data generates the getters, setters, equals, hashCode and toString
 * over all of them.
 */
package com.alsalio.odin.bridge.trade.dto.response;

import lombok.Data;

import java.io.Serializable;

@Data
public class BindedBankCardAndWithdrawDataResponseDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uid; // 用户Id

    private String bankAccount; // 银行账号名称

    private String bankName; // 银行名称

    private String bankLogo; // 银行logo

    private String bankCardNumber; // 银行卡号

    private int availableAmount; // 可用金额，单位：分

    private int singleWithdrawAmountMaxValue; // 单次提现金额最大值，单位：分

    private int withdrawAvailTimesInThisWeek; // 本周提现剩余次数

    private int status; // 提现的状态值
}
