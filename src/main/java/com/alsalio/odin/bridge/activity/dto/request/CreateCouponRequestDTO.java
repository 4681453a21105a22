/*
 * Carries the fields for creating a coupon: type, special line, shop, name, a plain-text usage
 * rule, discount amount, issue quantity, validity and the time sending starts. @Data adds setters,
 * equals and hashCode, while the getters and toString declared here replace the ones it would
 * generate. Every numeric field is a primitive int, so an unset value reads as 0 rather than null.
 */
package com.alsalio.odin.bridge.activity.dto.request;

import java.io.Serializable;

import lombok.Data;

@Data
@SuppressWarnings("all")
public class CreateCouponRequestDTO implements Serializable {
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
    private String rule;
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
        // Lists all nine fields in declaration order, and the rule string appears in full, so long
        // rule text makes long output.
        return "CreateCouponRequestDTO(type=" + getType() + ", specialLineId=" + getSpecialLineId() + ", shopId=" + getShopId() + ", name=" + getName() + ", rule=" + getRule() + ", discountAmount=" + getDiscountAmount() + ", total=" + getTotal() + ", validity=" + getValidity() + ", startSendTime=" + getStartSendTime() + ")";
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

    public String getRule() {
        return this.rule;
    }

    public int getDiscountAmount() {
        return this.discountAmount;
    }

    /**
     * Returns 0 when the issue quantity was never set, since an int field cannot hold null.
     */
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
