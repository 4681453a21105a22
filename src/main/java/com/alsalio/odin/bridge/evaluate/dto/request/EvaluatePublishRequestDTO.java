/*
 * Carries what a client submits to publish an evaluation of an order: order ID, score, content and
 * reason.
 */
package com.alsalio.odin.bridge.evaluate.dto.request;

import java.io.Serializable;

import lombok.Data;

@Data
public class EvaluatePublishRequestDTO implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	// 订单ID
	private String orderId;
	// 评分
	private double score;
	// 评价内容
	private String content;
	// 退货原因
	private String reason;
}
