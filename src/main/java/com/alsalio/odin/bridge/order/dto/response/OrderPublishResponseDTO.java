/*
 * Returns a published order's id and number with its created and publish times as ints, using
 * Lombok accessors.
 */
package com.alsalio.odin.bridge.order.dto.response;

import java.io.Serializable;

import lombok.Data;

/**
 * 发单返回参数
 */
@Data
public class OrderPublishResponseDTO implements Serializable{
    private static final long serialVersionUID = 1L;
    private String orderId;
    private String orderNumber;
    private int createdTime;
    private int publishTime;

}
