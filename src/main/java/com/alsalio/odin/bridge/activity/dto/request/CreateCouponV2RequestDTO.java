/*
 * Carries the same coupon creation fields as the plain-text form, but holds the usage rule as a
 * map of named values so a caller can pass structured rule entries. @Data adds setters, equals and
 * hashCode, and the getters and toString declared here are used in place of generated ones. Java
 * serialization of this object succeeds only when the map and every value in it are serializable
 * themselves.
 */
package com.alsalio.odin.bridge.activity.dto.request;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

@Data
@SuppressWarnings("all")
public class CreateCouponV2RequestDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 类型
     */
    private int type;
    /**
     * 专线ID
     */
    private String specialLineId;
    /**
     * 商家ID
     */
    private String shopId;
    /**
     * 名称
     */
    private String name;
    /**
     * 使用规则
     */
    private Map<String, Object> rule;
    /**
     * 代金券金额
     */
    private int discountAmount;
    /**
     * 发行量
     */
    private int total;
    /**
     * 有效期
     */
    private int validity;
    /**
     * 开始发放时间
     */
    private int startSendTime;

    @Override
    public String toString() {
        // The rule map prints through its own toString, which for standard maps gives {key=value,
        // ...} with nested values shown by their toString.
        return "CreateCouponV2RequestDTO(type=" + getType() + ", specialLineId=" + getSpecialLineId() + ", shopId=" + getShopId() + ", name=" + getName() + ", rule=" + getRule() + ", discountAmount=" + getDiscountAmount() + ", total=" + getTotal() + ", validity=" + getValidity() + ", startSendTime=" + getStartSendTime() + ")";
    }

    public int getType() {
        return this.type;
    }

    public String getSpecialLineId() {
        return this.specialLineId;
    }

    public String getShopId() {
        return this.shopId;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns the stored map itself rather than a copy, so changes made through it change this
     * request.
     */
    public Map<String, Object> getRule() {
        return this.rule;
    }

    public int getDiscountAmount() {
        return this.discountAmount;
    }

    public int getTotal() {
        return this.total;
    }

    public int getValidity() {
        return this.validity;
    }

    public int getStartSendTime() {
        return this.startSendTime;
    }
}
