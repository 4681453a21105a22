/*
 * Holds the values of a delivery job update as a mutable bean with no logic. The ids, cargo flags,
 * addresses, driver, cutoff time, prices, ranges, price lists and prepayment travel together in
 * one object. Every numeric or flag field is a primitive, so an unset field reads as 0 or false
 * and cannot be told apart from an explicit zero. The address and price lists stay null until they
 * are set.
 */
package com.alsalio.odin.bridge.dedicated.dto.request;

import com.alsalio.odin.bridge.common.AddressNode;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * Lombok generates a getter and a setter for each field, plus toString and field-by-field equals
 * and hashCode; the boolean needPrepay gets isNeedPrepay() as its getter.
 */
@Data
public class DeliveryJobUpdateRequestDTO implements Serializable {

    /**
     * Java serialization compares this value on read, so a stream written under a different value
     * fails with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 速递单ID
     */
    private String deliveryJobId;

    /**
     * 专线ID
     */
    private String specialLineId;

    /**
     * 取件类型
     */
    private int receiveType ;

    /**
     * 是否接收重货箱
     */
    private int acceptHeavyCargo ;

    /**
     * 是否接收抛货箱
     */
    private int acceptBulkyCargo ;

    /**
     * 是否接收重抛箱
     */
    private int acceptHeavyBulkyCargo;

    /**
     * 地址
     */
    private List<AddressNode> addressList;

    /**
     * 司机ID
     */
    private String driverUid;

    /**
     * 揽件站点
     */
    private String targetUser;

    /**
     * 截单时间
     */
    private int departureTime;

    /**
     * 收件金额
     */
    private int takePrice;

    /**
     * 派件金额
     */
    private int givePrice ;

    /**
     * 收件里程（公里）
     */
    private int takeRange ;

    /**
     * 派件里程（公里）
     */
    private int giveRange ;

    /**
     * 运输时间
     */
    private int transportTime ;

    /**
     * 重抛箱价格
     */
    private List<String> priceListForHeavyBulky ;

    /**
     * 体积价格
     */
    private List<String> volumePriceList ;


    /**
     * 重量价格
     */
    private List<String> weightPriceList ;

    /**
     * 单价
     */
    private int amountUnitPrice ;

    /**
     * 预留体积
     */
    private int unuseVolume ;

    /**
     * 司机派费
     */
    private int driverPrice ;

    /**
     * 是否预付
     */
    private boolean needPrepay ;

    /**
     * 预付金额
     */
    private int prepayAmount ;
}
