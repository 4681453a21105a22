/*
 * Carries the order details used to look up coupons: trade amount, position, special line, order
 * and settlement types, whether a driver is assigned, and the collected goods and freight amounts.
 * @Data still adds setters, equals and hashCode, but Lombok generates no getter or toString where
 * the class already declares one, so the methods below are the ones used.
 */
package com.alsalio.odin.bridge.activity.dto.request;

import com.alsalio.odin.bridge.common.GEOPosition;

import java.io.Serializable;

import lombok.Data;

@SuppressWarnings("all")
@Data
public class CouponQueryRequestDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 订单交易金额
     */
    private int price;
    /**
     * 所在位置
     */
    private GEOPosition position;
    /**
     * 专线
     */
    private String specialLineId;
    /**
     * 订单类型
     */
    private String orderType;
    /**
     * 结算方式
     */
    private String transType;
    /**
     * 是否已分配司机
     */
    private boolean driverAssigned;
    /**
     * 代收货款金额
     */
    private int collectMoney;
    /**
     * 代收运费金额
     */
    private int collectTransportPrice;

    @Override
    public String toString() {
        // Prints every field through its getter in declaration order, so the position shows
        // through its own toString, and a null field prints as "null".
        return "CouponQueryRequestDTO(price=" + getPrice() + ", position=" + getPosition() + ", specialLineId=" + getSpecialLineId() + ", orderType=" + getOrderType() + ", transType=" + getTransType() + ", driverAssigned=" + isDriverAssigned() + ", collectMoney=" + getCollectMoney() + ", collectTransportPrice=" + getCollectTransportPrice() + ")";
    }

    public int getPrice() {
        return this.price;
    }

    public GEOPosition getPosition() {
        return this.position;
    }

    public String getSpecialLineId() {
        return this.specialLineId;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public String getTransType() {
        return this.transType;
    }

    /**
     * Uses the is prefix because the field is a primitive boolean, which stays false when never
     * set.
     */
    public boolean isDriverAssigned() {
        return this.driverAssigned;
    }

    public int getCollectMoney() {
        return this.collectMoney;
    }

    public int getCollectTransportPrice() {
        return this.collectTransportPrice;
    }
}
