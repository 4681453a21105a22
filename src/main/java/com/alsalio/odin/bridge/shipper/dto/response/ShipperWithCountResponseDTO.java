/*
 * Carries a merchant's daily dashboard counts as plain int fields, which are zero when unset;
 * Lombok generates the accessors.
 */
package com.alsalio.odin.bridge.shipper.dto.response;

import lombok.Data;

import java.io.Serializable;

/**
 * 商家数量统计对象类
 */
@Data
public class ShipperWithCountResponseDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    // 今日收入
    private int todayIncome;

    // 今日新增下单数
    private int todayOrders;

    // 优惠券数量
    private int couponAmount;

    // 待发空车数量
    private int deliveryJobNum;


}
