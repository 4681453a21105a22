/*
 * Response bean for a received coupon, carrying its own fields plus the full SpecialLineEntity it
 * applies to.
 */
package com.alsalio.odin.bridge.activity.dto.response;

import com.alsalio.odin.bridge.dedicated.dto.entity.SpecialLineEntity;
import lombok.Data;

import java.io.Serializable;

@Data
public class ReceivedCouponWithDedicatedResponseDTO implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances compatible across recompiles.
     */
    private static final long serialVersionUID = 1L;

    private String id;

    private String specialLineId;

    private String uid;


    private int price;

    /**
     * Start and close times are plain ints, defaulting to 0 when unset.
     */
    private int startTime;


    private int closeTime;


    private String name;

    /**
     * 使用规则
     */

    private String rule;

    /**
     * 优惠券来源企业
     */
    private String sourceName;

    /**
     * 优惠券来源企业
     */
    private String sourceCode;

    private int status;


    /**
     * Nested entity for the special line named by specialLineId.
     */
    private SpecialLineEntity specialLine;
}
