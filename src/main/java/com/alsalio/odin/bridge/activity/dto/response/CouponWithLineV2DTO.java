/*
 * Same pairing as the other coupon-with-line bean, but built on CouponEntityV2 instead of
 * CouponEntity.
 */
package com.alsalio.odin.bridge.activity.dto.response;

import com.alsalio.odin.bridge.activity.dto.entity.CouponEntityV2;
import lombok.Data;

import java.io.Serializable;

@Data
public class CouponWithLineV2DTO implements Serializable {

    private CouponEntityV2 coupon;

    private String sourceCity;

    private String targetCity;

}
