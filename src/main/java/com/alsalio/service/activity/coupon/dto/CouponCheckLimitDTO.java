package com.alsalio.service.activity.coupon.dto;

import lombok.Data;

import java.io.Serializable;

@Data
public class CouponCheckLimitDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String lineId;
    private int area;
    private int price;
    private String transType;
    private int onlineAssign;

}
