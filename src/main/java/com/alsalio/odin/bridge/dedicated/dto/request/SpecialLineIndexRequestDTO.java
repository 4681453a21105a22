/*
 * Carries the query for listing special lines: route endpoints, paging, and cargo details such as
 * weight, volume and quantity, as a serializable bean whose accessors, equals, hashCode and
 * toString come from Lombok's @Data.
 */
package com.alsalio.odin.bridge.dedicated.dto.request;

import com.alsalio.odin.bridge.common.GEOPosition;
import lombok.Data;

import java.io.Serializable;

@Data
public class SpecialLineIndexRequestDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String specialLineId;
    private String deliveryJobId;
    private int collectMoney;
    private GEOPosition sourcePosition;
    private GEOPosition targetPosition;

    /**
     * These are primitive ints, so an unset page or size reads as zero.
     */
    private int page;
    private int size;

    private int calculatePriceType;
    private double weight;
    private double volume;
    private int quantity;
    private boolean needTakeCargo;
    private boolean needGiveCargo;
    private int deliveryTime;

}
