/*
 * Serializable response bean describing a popular special line with its vehicle distribution,
 * endpoints, price and remaining capacity; Lombok generates accessors, equals, hashCode and
 * toString.
 */
package com.alsalio.odin.bridge.activity.dto.response;

import lombok.Data;

import java.io.Serializable;

/**
 * Numeric fields are primitive ints, so an unset price or capacity reads as 0 rather than null.
 */
@Data
public class PopularSpecialLineDTO implements Serializable {

    /**
     * 专线ID
     */
    private String specialLineId;

    /**
     * 专线名称
     */
    private String specialLineName;

    /**
     * 配车ID
     */
    private String distributionId;

    /**
     * 起点
     */
    private String sourceCity;

    /**
     * 终点
     */
    private String targetCity;

    /**
     * 配车价格
     */
    private int price;

    /**
     * 剩余体积
     */
    private int unuseVolume;


    /**
     * 剩余重量
     */
    private int unuseWeight;
}
