/*
 * Response data for one withdrawal record, built with Lombok @Data. It declares no
 * serialVersionUID, so Java serialization computes one from the class shape.
 */
package com.alsalio.odin.bridge.trade.dto.response;

import lombok.Data;

import java.io.Serializable;

@Data
public class WithdrawRecordResponseDTO implements Serializable {
    /**
     * 提现时间
     */
    private int withdrawTime;
    /**
     * 到账银行
     */
    private String bankName;

    /**
     * 提现状态
     */
    private String status;
    /**
     * 申请金额
     */
    private int amount;
}
