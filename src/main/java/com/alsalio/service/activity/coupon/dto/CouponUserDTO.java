package com.alsalio.service.activity.coupon.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class CouponUserDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String activityName;
    private Long price;
    private Date gmtCreate;
    private long startTime;
    private long endTime;
    private String useLimit;

}
