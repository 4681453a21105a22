/*
 * Serializable record of one delivery job in history: its ids, source and target addresses,
 * totals, departure time, and driver and car details.
 */
package com.alsalio.odin.bridge.dedicated.dto;

import com.alsalio.odin.bridge.common.AddressNode;

import java.io.Serializable;

import lombok.Data;

@Data
public class DeliveryJobHistoryDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String specialLineId;
    private String deliveryJobId;
    /**
     * Both endpoints reuse AddressNode, so each carries its own GEOPosition.
     */
    private AddressNode sourcePosition;
    private AddressNode targetPosition;
    private int orderTotal;
    private int priceTotal;
    private int departureTime;
    private String driverName;
    private String driverUid;
    private String carNumber;
    private int operate;
}
