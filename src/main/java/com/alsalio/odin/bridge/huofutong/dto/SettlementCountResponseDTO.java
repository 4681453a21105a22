/*
 * Returns settlement summary amounts as doubles: total, collected, uncollected and setbacks, with
 * Lombok-generated accessors, equals and toString.
 */
package com.alsalio.odin.bridge.huofutong.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class SettlementCountResponseDTO implements Serializable {

    /** 总额 */
    private double total;
    /** 已收 */
    private double collected;
    /** 未收 */
    private double uncollected;
    /** 返款 */
    private double setbacks;
}
