/*
 * Holds one trade operation record: amount, type, description and related order number, plus an
 * optional nested order detail.
 */
package com.alsalio.odin.bridge.trade.dto;

import com.alsalio.odin.bridge.order.dto.MyOrderIndexDTO;
import lombok.Data;

import java.io.Serializable;

/**
 * Lombok builds accessors, equals, hashCode and toString over all fields, so the nested order
 * takes part in comparison and printing.
 */
@Data
public class OperationRecordDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * id
     */
    private int id;

    /**
     * tradeId
     */
    private String tradeId;

    /**
     * billId
     */
    private int billId;

    /**
     * 相关订单
     */
    private String orderNumber;

    /**
     * 操作时间
     */
    private int operationTime;

    /**
     * 操作类型
     */
    private String opType;

    /**
     * 操作描述
     */
    private String opDesc;

    /**
     * 交易标题
     */
    private String tradeTitle;

    /**
     * amount
     */
    private int amount;

    /**
     * 签名
     */
    private String sign;

    /**
     * 订单详情实体
     */
    private MyOrderIndexDTO order;

}
