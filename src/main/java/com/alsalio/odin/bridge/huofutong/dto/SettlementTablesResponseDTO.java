/*
 * Describes one settlement table returned to callers: table number, payer name and UID, an int
 * daily timestamp, monetary amounts as doubles and an int status, with Lombok-generated accessors.
 */
package com.alsalio.odin.bridge.huofutong.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class SettlementTablesResponseDTO implements Serializable {

    /** 统计单号 */
    private String tableNumber;
    /** 付款方名称 */
    private String payerName;
    /** 付款方UID */
    private String payerUid;
    /** 每日时间戳  */
    private int date;
    /** 月结总额 */
    private double total;
    /** 已收 */
    private double collected;
    /** 未收 */
    private double uncollected;
    /** 结算状态 */
    private int status;
    /** 返款金额 */
    private double setbacks;
}
