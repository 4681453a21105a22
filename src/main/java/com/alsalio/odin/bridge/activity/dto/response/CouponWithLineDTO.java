/*
 * Lombok @Data bean that pairs one coupon with the source and target cities of a line for
 * responses.
 */
package com.alsalio.odin.bridge.activity.dto.response;

import com.alsalio.odin.bridge.activity.dto.entity.CouponEntity;
import lombok.Data;

import java.io.Serializable;

@Data
public class CouponWithLineDTO implements Serializable {

    private CouponEntity coupon;

    private String sourceCity;

    private String targetCity;

}
