/*
 * Request parameters for a special-line index query: line and job IDs, source and target
 * positions, paging, cargo measures, a pricing-method code and pickup or delivery options; Lombok
 * @Data supplies accessors.
 */
package com.alsalio.odin.bridge.dedicated.dto.request;

import com.alsalio.odin.bridge.common.GEOPosition;
import lombok.Data;

import java.io.Serializable;

/**
 * 专线索引查询请求
 */
@Data
public class DedicatedSPIndexRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String specialLineId;
	private String deliveryJobId;

	private GEOPosition sourcePosition;
	private GEOPosition targetPosition;

	/**
	 * These are primitive ints, so an unset page or size is 0 rather than null.
	 */
	private int page;
	private int size;

	//计价方式
	private int calculatePriceType;
	//重量
	private double weight;
	//体积
	private double volume;
	//数量
	private int quantity;
	//需要取货
	private boolean needTakeCargo;
	//需要送货
	private boolean needGiveCargo;
	//送达时间
	private int deliveryTime;
}
