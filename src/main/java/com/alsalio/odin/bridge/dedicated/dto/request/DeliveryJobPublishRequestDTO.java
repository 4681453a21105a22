/*
 * Holds the parameters for publishing a delivery job as one serializable object: job and line
 * identifiers, which cargo types are accepted, the address list, driver and target user, times,
 * fees, ranges, price lists and prepayment. It has no logic of its own, and no field is validated
 * or defaulted here.
 */
package com.alsalio.odin.bridge.dedicated.dto.request;

import com.alsalio.odin.bridge.common.AddressNode;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class DeliveryJobPublishRequestDTO implements Serializable {

    /**
     * A fixed serialVersionUID keeps older serialized instances readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Identifiers are plain strings with no format check, so null or empty values pass through
     * unchanged.
     */
    private String deliveryJobId;

    private String specialLineId;
	    /*
     * 收货方式
	  */
    private int receiveType;

    /*
     * 是否接单 重货
     */
    private int acceptHeavyCargo;

    /*
     * 是否接单 泡货
     */
    private int acceptBulkyCargo;

    /*
     * 是否接单 重泡货
     */
    private int acceptHeavyBulkyCargo;

    /*
     * 地址
     */
    private List<AddressNode> addressList;

    /*
     * 司机
     */
    private String driverUid;

    /*
     * 目的用户
     */
    private String targetUser;

    /*
     * 离仓时间
     */
    private int departureTime;

    /*
     * 提货费
     */
    private int takePrice;

    /*
     * 送货费
     */
    private int givePrice;

    /*
     * 提货范围
     */
    private int takeRange;

    /*
     * 送货范围
     */
    private int giveRange;

    /*
     * 运输时间
     */
    private int transportTime;

    /*
     * 重泡货价格
     */
    private List<String> priceListForHeavyBulky;

    /*
     * 算体积单价
     */
    private List<String> volumePriceList;

    /*
     * 算重量单价
     */
    private List<String> weightPriceList;

    /*
     * 件数单价
     */
    private int amountUnitPrice;

    /*
     * 不足一方
     */
    private int unuseVolume;

    /*
     * 司机价格
     */
    private int driverPrice;

    /*
	 * 是否预付
	 */
    private boolean needPrepay;
    /*
	 * 预付金额
	 */
    private int prepayAmount;

}
