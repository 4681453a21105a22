/*
 * Serializable request DTO whose fields Lombok's @Data exposes through generated accessors, equals
 * and hashCode.
 */
package com.alsalio.odin.bridge.trade.dto.request;

import java.io.Serializable;

import lombok.Data;

/**
 *  查询商家可用的支付类型
 */
@Data
public class AvailPaymentTypeListRequestDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String carrierUid;
    /**
     * The amount fields are primitive ints, so unset amounts default to 0 rather than null.
     */
    private int transportPrice;
    private int collectTransportPrice;
    private int collectMoney;
    private int couponAmount;
    private String orderType;
    
}
