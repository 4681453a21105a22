/*
 * A driver's dispatch batch: route cities, contact, counts, fee, status, times and its orders.
 * Lombok @Data supplies the accessors.
 */
package com.alsalio.odin.bridge.order.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 司机的调度批次信息
 */
@Data
public class MyAllotIndexDTO implements Serializable {

    private int allotId;
    private String batchNumber;
    private String sourceCity;
    private String targetCity;
    private String name;
    private String phone;
    private int orderCount;
    private int freightFee;
    private int status;
    private int departTime;
    private int arrivalTime;
    private int created;
    /**
     * Per-order details of this batch; the shown code does not derive orderCount from this list.
     */
    private List<MyOrderDetailDTO> orders;

}
