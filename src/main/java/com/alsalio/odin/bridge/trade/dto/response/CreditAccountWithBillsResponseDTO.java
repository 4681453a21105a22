/*
 * Returns one credit account with its bills: amounts in fen, a month/day repayment date string, an
 * auto-repayment flag and a bill list. Lombok's @Data generates the accessors, equals and
 * hashCode; bills are compared by List.equals, so the order of the bills matters.
 */
package com.alsalio.odin.bridge.trade.dto.response;

import com.alsalio.odin.bridge.trade.dto.CreditBillDTO;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class CreditAccountWithBillsResponseDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uid; // 用户Id

    private int id; // 信用账户主键Id

    private int creditAmount; // 信用或者账户总额，单位：分

    private int availAmount; // 可用金额，单位：分

    private String currentPaymentDate; // 当前还款日期，月/日

    private boolean autoRepayment; // 是否开启自动还款

    private List<CreditBillDTO> bills; // 账务详情列表

    private String status; // 客户账户状态显示

    private String billTitle; // bills dialog的title

    private int unfinishedNum; // 未完成账单的数量
}
