/*
 * Names one order to fetch details for, by string id and number, plus a long-distance flag.
 */
package com.alsalio.odin.bridge.order.dto.request;

import java.io.Serializable;

import lombok.Data;

/**
 * 获取运单详情的请求dto
 *
 */
@Data
public class MyOrderViewRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	//通用id
    private String orderId;

    //通用number
    private String orderNumber;

    private boolean longDistance;

}
