/*
 * Carries the filters and paging values of a request for the user's order list, with Lombok
 * accessors.
 */
package com.alsalio.odin.bridge.order.dto.request;

import java.io.Serializable;

import lombok.Data;

/**
 * 我的运单列表查询请求dto
 *
 */
@Data
public class MyOrderListRequestDTO implements Serializable {

	/**
	 * A fixed version id keeps serialized forms compatible while the fields stay unchanged.
	 */
	private static final long serialVersionUID = 1L;

	//订单状态
    private int status;

    //订单类型
    private boolean longDistance;

    //当前如果是专线的查询.此处的专线线路id
    private String specialLineId;

    private int page;

    private int size;
}
