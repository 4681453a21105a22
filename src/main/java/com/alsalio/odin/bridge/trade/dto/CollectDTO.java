/*
 * Pairs a collection service fee with a separate provider fee, each as an int amount with a double
 * rate; Lombok generates the accessors.
 */
package com.alsalio.odin.bridge.trade.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class CollectDTO implements Serializable {

    /**
     * 代收服务费金额
     */
    private int collectServiceAmt;

    /**
     * 代收服务费利率
     */
    private double collectServiceRate;

    /**
     * 宝付手续费金额
     */
    private int baofuServiceAmt;

    /**
     * 宝付手续费率
     */
    private double baofuServiceRate;
}
