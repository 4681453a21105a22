/*
 * Serializable request holder whose Lombok @Data annotation generates accessors, equals, hashCode
 * and toString.
 */
package com.alsalio.odin.bridge.order.dto.request;

import lombok.Data;

import java.io.Serializable;

/**
 * 修改订单状态请求入参
 */
@Data
public class OrderStateFormRequestDTO implements Serializable {

	private String orderId;

	private int orderState;

	private String deviceKey;

	private String repealNote;

}
