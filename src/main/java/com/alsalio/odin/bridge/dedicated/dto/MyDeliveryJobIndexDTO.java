/*
 * Holds the details of one dedicated line and its delivery job as a plain Serializable data object
 * with no logic of its own; Lombok's @Data generates the getters, setters, equals, hashCode and
 * toString over every field below.
 */
package com.alsalio.odin.bridge.dedicated.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 我的专线-专线详情返回dto
 *
 */
@Data
public class MyDeliveryJobIndexDTO implements Serializable {

    /**
     * A fixed serial version keeps Java serialization compatible when the class is recompiled;
     * changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 专线id
     */
    private String specialLineId;
    /**
     * 专线任务id
     */
    private String deliveryJobId;
    /**
     * 起始地名称
     */
    private String sourceCityName;
    /**
     * 目的地名称
     */
    private String targetCityName;
    /**
     * 起始地编码
     */
    private int sourceCityCode;
    /**
     * 目的地编码
     */
    private int targetCityCode;
    /**
     * 始发电话1
     */
    private String sourcePhone;
    /**
     * 始发电话2
     */
    private String sourcePhone2;
    /**
     * 目的地电话1
     */
    private String targetPhone;
    /**
     * 目的地电话2
     */
    private String targetPhone2;
    /**
     * 始发地专线费交付点
     */
    private String sourceAddress;
    /**
     * 目的地专线提货点
     */
    private String targetAddress;
    /**
     * 专线状态
     */
    private int status;
    /**
     * 专线剩余空间
     */
    private int unuseVolume;
    /**
     * 专线运输时间
     */
    private int transportTime;
    /**
     * 专线发车时间
     */
    private int departureTime;
    /**
     * 专线过期时间
     */
    private int expireTime;
    /**
     * 专线价格数组
     */
    private List<Integer> priceListForHeavyBulky;
    /**
     * 体积价格
     */
    private List<Integer> volumePriceList;
    /**
     * 重量价格
     */
    private List<Integer> weightPriceList;
    /**
     * 重货-泡货的运费结构
     */
    private int minPriceForVolume;
    /**
     * Like every int field here, these default to 0 when never set, so a zero price or range
     * cannot be told apart from an absent value, while the List fields default to null instead.
     */
    private int minPriceForWeight;
    private int minPriceForHeavyBulky;
    private int amountUnitPrice;
    private int takePrice;
    private int givePrice;
    private int takeRange;
    private int giveRange;
    /**
     * 专线已接单总数
     */
    private int receivedOrderTotal;
    /**
     * 专线未读单总数
     */
    private int unreadOrderTotal;
}
