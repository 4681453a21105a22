/*
 * Describes one payment type, given as an int code, with its usable amount, an availability flag
 * and a reason text.
 */
package com.alsalio.odin.bridge.trade.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 可用交易方式和金额
 */
@Data
public class AvailPaymentTypeDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    // 可用金额
    private int amount;

    // 支付方式
    private int type;

    // 是否可用
    private boolean available;

    // 不可用原因
    private String reason;
}
