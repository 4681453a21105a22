/*
 * Holds one special line's name, description, images, address and signed-order total, together
 * with a shop coupon, a line coupon and other lines, as one serializable value; Lombok @Data
 * generates its accessors, equals, hashCode and toString.
 */
package com.alsalio.odin.bridge.dedicated.dto.entity;

import com.alsalio.odin.bridge.activity.dto.entity.CouponEntity;
import com.alsalio.odin.bridge.common.AddressNode;
import com.alsalio.odin.bridge.dedicated.dto.MyDeliveryJobIndexDTO;
import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The generated equals and hashCode cover every field, including the nested coupons and list.
 */
@Data
public class SpecialLineWithCouponEntity implements Serializable {

    //专车线路名称
    private String specialLineName;
    //专车线路描述
    private String specialLineDesc;
    //专车线路图片
    private Map<String, String> images;
    //地址
    private AddressNode address;
    //专车运送单总计签收数
    private int numTotalSignOrders;
    //门店优惠券
    private CouponEntity shopCoupon;
    //专线优惠券
    private CouponEntity specialLineCoupon;
    //其他线路
    private List<MyDeliveryJobIndexDTO> otherSpecialLine;
}
