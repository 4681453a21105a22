/*
 * Holds one coupon a user has received, with its owner, special line, face value, validity window,
 * name, usage rules, region and status. Lombok's @Data supplies getters, setters, equals, hashCode
 * and toString, and the class is Serializable with a fixed version id.
 */
package com.alsalio.odin.bridge.activity.dto.entity;

import java.io.Serializable;

import lombok.Data;

@SuppressWarnings("all")
@Data
public class ReceivedCouponEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    /**
     * 专线编号
     */
    private String specialLineId;
    /**
     * 用户编号
     */
    private String uid;
    /**
     * 面值
     */
    private int price;
    /**
     * 有效开始时间
     */
    private int startTime;
    /**
     * 有效结束时间
     */
    private int closeTime;
    /**
     * 名称
     */
    private String name;
    /**
     * 使用规则说明
     */
    private String rule;
    /**
     * 地区名
     */
    private String sourceName;
    /**
     * 地区代码
     */
    private String sourceCode;

    /**
     * 优惠券状态
     */
    private int status;

}
