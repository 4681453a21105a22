/*
 * Holds one service markup entry: its int amount, a numeric source code, and created and updated
 * times stored as ints.
 */
package com.alsalio.odin.bridge.trade.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class PriceMarkupIndexDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 服务加价
     */
    private int amount;

    /**
     * 来源
     */
    private int source;

    /**
     * 创建时间
     */
    private int created;

    /**
     * 更新时间
     */
    private int updated;
}
