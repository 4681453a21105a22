/*
 * Serializable request that pairs an order number with a warehouse number and a waybill number,
 * using Lombok-generated accessors.
 */
package com.alsalio.odin.bridge.order.dto.request;

import lombok.Data;

import java.io.Serializable;

@Data
public class OrderPropertyRequest implements Serializable {

    /**
     * 订单号
     */
    private String orderId;

    /**
     * 仓库单号
     */
    private String warehouseNumber;

    /**
     * 运单号
     */
    private String waybillNumber;
}
