/*
 * Holds order-list filters and paging, with Lombok-generated accessors.
 */
package com.alsalio.odin.bridge.order.dto.request;

import java.io.Serializable;

import lombok.Data;

/**
 * 订单列表请求参数
 */
@Data
public class TmsOrderListRequestDTO implements Serializable{
    private String operator;
    /**
     * Every int field defaults to 0 when never set, so a zero here cannot be told apart from an
     * absent value.
     */
    private int employeeId;
    private int status;
    private int dateStart;
    private int dateEnd;
    private String orderNumber;
    private String entrustNumber;
    private String consignerPhone;
    private String consigneePhone;
    private String keyWord;
    private int page;
    private int size;
}
