/*
 * Holds one order record as synced to the tms side: route, freight and payment, cargo and receipt
 * data, with Lombok generating accessors, equals, hashCode and toString from every field.
 */
package com.alsalio.odin.bridge.order.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 已同步到tms的运单dto
 */
@Data
public class TmsOrderIndexDTO implements Serializable{

    private long created;

    private String status;


    private String sourceAddress;
    private String sourceOperatorName;


    private String targetAddress;
    private String targetOperatorName;

    private String middleAddress;


    private double freight;
    private int paymentType;
    private double paymentCollect;
    private int collectType;

    /**
     * Cargo entries reuse the nested cargo type of MyOrderDetailDTO.
     */
    private List<MyOrderDetailDTO.CargoModel> cargoList;


    @Deprecated
    private boolean needReceipt;

    private int receiptNumber;


    private int orderId;


    private String orderNumber;

    private String operator;



    private int employeeId;


}
