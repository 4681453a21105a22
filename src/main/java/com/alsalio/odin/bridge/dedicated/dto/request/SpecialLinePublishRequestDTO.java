/*
 * Holds what a driver submits to publish a special line: the route as address nodes, accepted
 * cargo kinds, take and give prices and ranges, price lists and prepayment settings, with
 * accessors, equality and toString generated by @Data.
 */
package com.alsalio.odin.bridge.dedicated.dto.request;

import com.alsalio.odin.bridge.common.AddressNode;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SpecialLinePublishRequestDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String driverUid;
    private int receiveType;
    private int acceptHeavyCargo;
    private int acceptBulkyCargo;
    private int acceptHeavyBulkyCargo;
    private List<AddressNode> addressList;
    private int departureTime;

    private int takePrice;
    private int givePrice;
    private int takeRange;
    private int giveRange;
    private int transportTime;

    /**
     * These price lists are kept as plain strings; this class neither parses nor checks their
     * format.
     */
    private List<String> priceListForHeavyBulky;
    private List<String> volumePriceList;
    private List<String> weightPriceList;
    private int amountUnitPrice;

    private int unuseVolume;
    private int driverPrice;

    private boolean needPrepay;
    private int prepayAmount;

}
