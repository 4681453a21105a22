/*
 * Request holder for creating an order. Lombok @Data generates getters, setters, equals, hashCode
 * and toString over every field. Instances are Serializable and carry stops, pricing, payment,
 * cargo, insurance and related-order data together.
 */
package com.alsalio.odin.bridge.order.dto.request;

import com.alsalio.odin.bridge.common.AddressNode;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 创建订单参数对象
 */
@Data
public class OrderPublishRequestDTO implements Serializable {

	/**
	 * Kept fixed so that Java deserialization accepts instances serialized earlier.
	 */
	private static final long serialVersionUID = 1L;

	private List<AddressNode> addressList;

	private boolean lateralDoor;

	/**
	 * Primitive numeric and boolean fields default to 0 or false, so an unset value cannot be told
	 * apart from an explicit zero.
	 */
	private int price;

	private int tip;

	private int customPrice;

	private int carMode;

	private int payType;

	private int payMode;

	private boolean longDistance;

	private String specialLineId;

	private boolean needTakeCargo;

	private boolean needGiveCargo;

	private int certificateType;

	private boolean needReceipt;

	private int transportType;

	private int quantity;

	private double weight;

	private double volume;

	private int calculatePriceType;

	private String remark;

	private String cargoName;

	private int collectMoney;

	private int collectTransportPrice;

	private int cityCode;

	private String cityName;

	private int deliveryTime;

	private int deliveryTimeType;

	/**
	 * Held as single strings, unlike couponIdList.
	 */
	private String chooseDriverGroupList;

	private String chooseDriverList;

	private List<String> couponIdList;

	private int insuranceCoverage;

	private String insuranceImage;

	private int insurancePremium;

	private String voiceFileURI;

	private String voiceNoteURI;

	private String pricePublicKey;

	private int relatedOrderType;

	private String relatedOrderId;

	private int payId;

	private String activityType;

	private String warehouseNumber;

}
