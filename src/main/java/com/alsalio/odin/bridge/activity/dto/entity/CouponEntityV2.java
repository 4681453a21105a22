package com.alsalio.odin.bridge.activity.dto.entity;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

@Data
public class CouponEntityV2 implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * 优惠券名称
     */
    private String name;

    /**
     * 优惠券id
     */
    private String id;
    //优惠券类型（ 0：代金券 ）
    private int couponType;
    /**
     * 店铺id(null为全平台)
     */
    private String shopId;

    /**
     * 专线 id
     */
    private String specialLineId;
    /**
     * 使用规则 条件
     */
    private Map<String,Object> rule;

    /**
     * 优惠金额(分)
     */
    private int discountAmount;
    /**
     * 优惠券状态（冻结，正常）
     */
    private String status;
    /**
     * 有效时间游标(天)
     */
    private int validity;
    /**
     * 发行时间游标
     */
    private int  startSendTime;
    /**领取数量*/
    private int receivedTotal;
    /**发行总数数量*/
    private int total;
    /**使用数量*/
    private int usedTotal;
    /**领取状态true是已领取，false是未领取*/
    private boolean receiveStatus;
}
