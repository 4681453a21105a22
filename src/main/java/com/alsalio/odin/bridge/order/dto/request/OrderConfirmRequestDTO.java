/*
 * Serializable request holding an order number and an integer operation code, with
 * Lombok-generated accessors.
 */
package com.alsalio.odin.bridge.order.dto.request;

import lombok.Data;

import java.io.Serializable;

@Data
public class OrderConfirmRequestDTO implements Serializable {

    /**
     * 订单号
     */
    private String orderId;

    /**
     * 操作类型
     */
    private int operation;
}
