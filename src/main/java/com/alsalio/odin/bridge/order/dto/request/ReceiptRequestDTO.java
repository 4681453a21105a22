/*
 * Carries sign-off input (order id, long-distance flag and image URLs), with Lombok-generated
 * accessors.
 */
package com.alsalio.odin.bridge.order.dto.request;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 签收请求参数
 */
@Data
public class ReceiptRequestDTO implements Serializable{
    private boolean longDistance;
    private String orderId;
    private List<String> imageUrls;
}
