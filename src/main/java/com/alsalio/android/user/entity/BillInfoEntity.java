/*
 * Converts order data into display-ready bill content for the user app. parseToBillInfo fills the
 * summary text fields (transport type, volume, goods, formatted times, note, receipt flag) from an
 * OrderEntity. One of the addKeyValueBill overloads then builds keyValueList, a list of
 * label/value rows whose content depends on a role code. Every overload allocates a new list, so a
 * second call discards the earlier rows. None of them checks its BillInfoEntity argument for null,
 * and parseToBillInfo returns null for a null order, so callers must check before chaining the
 * two.
 */
package com.alsalio.android.user.entity;

import android.graphics.Color;

import com.alsalio.android.user.util.DateUtil;
import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.entity.InsureInfo;
import com.alsalio.normandie.entity.OrderDetailEntity;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.umbra.common.util.ValidateUtil;

import java.util.ArrayList;
import java.util.List;

public class BillInfoEntity {
	public String transTypeValue;
	public String volumeValue;
	public String goodTypeValue;
	public String createTimeValue;
	public String receiveTimeValue;
	public String wayBillNum;
	public String specieValue;
	/**
	 * Null until an addKeyValueBill overload runs. Row order in the list is the display order each
	 * overload builds.
	 */
	public List<KeyValue> keyValueList;
	public boolean isReceipt;
	public String goodsMode;
	public int priceCalculateType;

	/**
	 * Set by parseToBillInfo to 3 when the line type is 1, to 1 when the order type is 1, and to 2
	 * otherwise.
	 */
	public int billMode;

	public static class KeyValue {
		public String key;
		public String value;
		/**
		 * Both colours default to white, and none of the builders here change them.
		 */
		public int keyColor = Color.WHITE;
		public int valueColor = Color.WHITE;
	}

	/**
	 * Returns null for a null order. Line type 1 is checked before order type, so a line-type-1
	 * order always gets mode 3 whatever its type.
	 */
	public static BillInfoEntity parseToBillInfo(OrderEntity orderEntity) {
		BillInfoEntity billInfoEntity;
		if (null == orderEntity) {
			billInfoEntity = null;
		} else {
			billInfoEntity = new BillInfoEntity();
			if (1 == orderEntity.getLineType()) {
				billInfoEntity.transTypeValue = "长途零担";
				billInfoEntity.billMode = 3;
				// Appends each segment with no separator and only when it applies: size and weight
				// when positive, pieces unless 0 or -1. If none applies, volumeValue is an empty
				// string rather than null.
				StringBuilder sb = new StringBuilder();
				if (orderEntity.getSize() > 0) {
					sb.append(orderEntity.getSize()).append("方");
				}
				if (orderEntity.getWeight() > 0) {
					sb.append(orderEntity.getWeight()).append("吨");
				}
				if (orderEntity.getPieceNumber() != 0 && orderEntity.getPieceNumber() != -1) {
					sb.append(orderEntity.getPieceNumber()).append("件");
				}
				billInfoEntity.volumeValue = sb.toString();

				billInfoEntity.goodTypeValue = orderEntity.getGoodsName();
			} else {
				if (orderEntity.getType() == 1) {
					billInfoEntity.transTypeValue = "整车";
					billInfoEntity.billMode = 1;
					// For whole-vehicle orders, the volume text is the car-mode name looked up
					// through the application-wide car type module.
					billInfoEntity.volumeValue = BizLayer.getInstance().getCarTypeModule()
							.getCarModeName(AbsApplication.app, orderEntity.getCarMode());
					// In this branch goodTypeValue carries the side-door requirement text instead
					// of a goods name.
					billInfoEntity.goodTypeValue = orderEntity.getSideDoor() == 1 ? "需要侧开门" : "不需要侧开门";
				} else {
					billInfoEntity.transTypeValue = "零担";
					billInfoEntity.billMode = 2;
					StringBuilder sb = new StringBuilder();
					if (orderEntity.getSize() > 0) {
						sb.append(orderEntity.getSize()).append("方");
					}
					if (orderEntity.getWeight() > 0) {
						sb.append(orderEntity.getWeight()).append("吨");
					}
					if (orderEntity.getPieceNumber() != 0 && orderEntity.getPieceNumber() != -1) {
						sb.append(orderEntity.getPieceNumber()).append("件");
					}
					billInfoEntity.volumeValue = sb.toString();

					billInfoEntity.goodTypeValue = orderEntity.getGoodsName();
				}
			}
			// The cast binds to getCreated() before the multiply, so seconds become milliseconds
			// in long arithmetic and cannot overflow int.
			billInfoEntity.createTimeValue = DateUtil.toTime((long) orderEntity.getCreated() * 1000, "yyyy-MM-dd HH:mm");
			// A delivery time of 0 is shown as an empty string instead of being formatted as the
			// epoch.
			billInfoEntity.receiveTimeValue = (0 == orderEntity.getDeliveryTime() ? ""
					: DateUtil.toTime((long) orderEntity.getDeliveryTime() * 1000, "yyyy-MM-dd HH:mm"));
			billInfoEntity.specieValue = orderEntity.getNote();
			billInfoEntity.isReceipt = orderEntity.getIsReceipt() == 1;
			billInfoEntity.goodsMode = orderEntity.getGoodsMode();
			billInfoEntity.wayBillNum = orderEntity.getWaybillNumber();
		}

		return billInfoEntity;
	}

	/**
	 * Builds rows for role 1 or role 2; any other role leaves an empty list. Freight is shown as
	 * price + coupon - premium - newFreightAmount, with premium taken as 0 when there is no
	 * insurance info. For example, price 100, coupon 10, premium 5 and added freight 20 give 85.
	 */
	public static BillInfoEntity addKeyValueBill(BillInfoEntity billInfoEntity, int role, OrderEntity orderEntity) {
		BillInfoEntity.KeyValue keyValue;
		billInfoEntity.keyValueList = new ArrayList<BillInfoEntity.KeyValue>();
		InsureInfo insureInfo = orderEntity.getInsureInfo();
		if (role == 1) {
			// The customer order number row appears only for publish mode 100 with a non-empty
			// waybill number, and then it is always the first row.
			if (orderEntity.getPublishMode() == 100) {
				if (!ValidateUtil.validateEmpty(orderEntity.getWaybillNumber())) {
					keyValue = new BillInfoEntity.KeyValue();
					keyValue.key = "客户单号：";
					keyValue.value = orderEntity.getWaybillNumber();
					billInfoEntity.keyValueList.add(keyValue);
				}
			}
			// A party that is consignee but not consigner gets only freight and
			// collection-on-delivery rows, with no total or paid rows. Pay mode 12 adds a prefix
			// to the freight value.
			if (orderEntity.isConsignee() && !orderEntity.isConsigner()) {
				if (orderEntity.getPayMode() == 12) {
					keyValue = new BillInfoEntity.KeyValue();
					keyValue.key = "运费：";
					keyValue.value = "(到付)"
							+ (orderEntity.getPrice() + orderEntity.getCoupon_price()
									- (insureInfo != null ? insureInfo.getPremium() : 0)
									- orderEntity.getNewFreightAmount()) + "元";
					billInfoEntity.keyValueList.add(keyValue);
				} else {
					keyValue = new BillInfoEntity.KeyValue();
					keyValue.key = "运费：";
					keyValue.value = "" + (orderEntity.getPrice() + orderEntity.getCoupon_price()
							- (insureInfo != null ? insureInfo.getPremium() : 0)
							- orderEntity.getNewFreightAmount()) + "元";
					billInfoEntity.keyValueList.add(keyValue);
				}
				if (orderEntity.getCollectionAmount() > 0) {
					keyValue = new BillInfoEntity.KeyValue();
					keyValue.key = "代收货款：";
					keyValue.value = orderEntity.getCollectionAmount() + "元";
					billInfoEntity.keyValueList.add(keyValue);
				}
			} else {
				keyValue = new BillInfoEntity.KeyValue();
				keyValue.key = "运费：";
				keyValue.value = "" + (orderEntity.getPrice() + orderEntity.getCoupon_price()
						- (insureInfo != null ? insureInfo.getPremium() : 0) - orderEntity.getNewFreightAmount())
						+ "元";
				billInfoEntity.keyValueList.add(keyValue);
				if (orderEntity.getCoupon_price() > 0) {
					keyValue = new BillInfoEntity.KeyValue();
					keyValue.key = "优惠：";
					keyValue.value = orderEntity.getCoupon_price() + "元";
					billInfoEntity.keyValueList.add(keyValue);
				}
				if (orderEntity.getNewFreightAmount() > 0) {
					keyValue = new BillInfoEntity.KeyValue();
					keyValue.key = "追加运费：";
					keyValue.value = orderEntity.getNewFreightAmount() + "元";
					billInfoEntity.keyValueList.add(keyValue);
				}
				if (orderEntity.getCollectionAmount() > 0) {
					keyValue = new BillInfoEntity.KeyValue();
					keyValue.key = "代收货款：";
					keyValue.value = orderEntity.getCollectionAmount() + "元";
					billInfoEntity.keyValueList.add(keyValue);
				}
				if (orderEntity.getCollectionFreightAmount() > 0) {
					keyValue = new BillInfoEntity.KeyValue();
					keyValue.key = "运费到付：";
					keyValue.value = orderEntity.getCollectionFreightAmount() + "元";
					billInfoEntity.keyValueList.add(keyValue);
				}
				// The total adds the coupon back onto the price and ignores premium and added
				// freight.
				keyValue = new BillInfoEntity.KeyValue();
				keyValue.key = "总计：";
				keyValue.value = (orderEntity.getPrice() + orderEntity.getCoupon_price()) + "元";
				billInfoEntity.keyValueList.add(keyValue);

				keyValue = new BillInfoEntity.KeyValue();
				keyValue.key = "实付：";

				// Subtracts premium and every collected or added amount from the price, clamps the
				// result at 0, then adds the added freight back. The cast truncates toward zero.
				// For example, price 100, premium 5, collection 30 and added freight 20 give 45 +
				// 20 = 65. With price 50, the sum is -5, so it is clamped to 0 and the result is
				// 20.
				int realcost = (int) (orderEntity.getPrice() - (insureInfo != null ? insureInfo.getPremium() : 0)
						- orderEntity.getCollectionAmount() - orderEntity.getCollectionFreightAmount()
						- orderEntity.getNewFreightAmount());
				if (realcost < 0) {
					realcost = 0;
				}
				realcost += (int) orderEntity.getNewFreightAmount();
				keyValue.value = realcost + "元";
				billInfoEntity.keyValueList.add(keyValue);
			}
		} else if (role == 2) {
			// The points row is shown for any non-zero value, negatives included.
			if (orderEntity.getPoints() != 0) {
				keyValue = new BillInfoEntity.KeyValue();
				keyValue.key = "快点：";
				keyValue.value = "" + orderEntity.getPoints();
				billInfoEntity.keyValueList.add(keyValue);
			}
			keyValue = new BillInfoEntity.KeyValue();
			keyValue.key = "运费：";
			keyValue.value = (orderEntity.getPrice() + orderEntity.getCoupon_price()
					- (insureInfo != null ? insureInfo.getPremium() : 0) - orderEntity.getNewFreightAmount()) + "元";
			billInfoEntity.keyValueList.add(keyValue);
			if (orderEntity.getNewFreightAmount() > 0) {
				keyValue = new BillInfoEntity.KeyValue();
				keyValue.key = "追加运费：";
				keyValue.value = orderEntity.getNewFreightAmount() + "元";
				billInfoEntity.keyValueList.add(keyValue);
			}

			if (orderEntity.getCollectionFreightAmount() > 0) {
				keyValue = new BillInfoEntity.KeyValue();
				keyValue.key = "运费到付：";
				keyValue.value = orderEntity.getCollectionFreightAmount() + "元";
				billInfoEntity.keyValueList.add(keyValue);
			}

			if (orderEntity.getCollectionAmount() > 0) {
				keyValue = new BillInfoEntity.KeyValue();
				keyValue.key = "代收货款：";
				keyValue.value = orderEntity.getCollectionAmount() + "元";
				billInfoEntity.keyValueList.add(keyValue);
			}

			if (orderEntity.getAward() > 0) {
				keyValue = new BillInfoEntity.KeyValue();
				keyValue.key = "系统奖励：";
				keyValue.value = orderEntity.getAward() + "元";
				billInfoEntity.keyValueList.add(keyValue);
			}
			// Unlike role 1, this total subtracts the premium but keeps any added freight. For
			// example, 100 + 10 - 5 = 105.
			keyValue = new BillInfoEntity.KeyValue();
			keyValue.key = "总计：";
			keyValue.value = (orderEntity.getPrice() + orderEntity.getCoupon_price()
					- (insureInfo != null ? insureInfo.getPremium() : 0)) + "元";
			billInfoEntity.keyValueList.add(keyValue);
		}
		return billInfoEntity;
	}

	/**
	 * Handles roles 3 and 4 from the detail entity; other roles leave an empty list. mOrderEntity
	 * must be non-null, because it is dereferenced without a check.
	 */
	public static BillInfoEntity addKeyValueBill(BillInfoEntity billInfoEntity, int role,
			OrderDetailEntity orderDetailEntity) {
		BillInfoEntity.KeyValue keyValue;
		OrderEntity orderEntity = orderDetailEntity.mOrderEntity;
		billInfoEntity.keyValueList = new ArrayList<BillInfoEntity.KeyValue>();
		// Role 3 always shows the pick-up fee, delivery fee, collection and collected-freight
		// rows, even when they are zero.
		if (role == 3) {
			keyValue = new BillInfoEntity.KeyValue();
			keyValue.key = "运费：";
			keyValue.value = orderDetailEntity.transportPrice + "元";
			billInfoEntity.keyValueList.add(keyValue);
			keyValue = new BillInfoEntity.KeyValue();
			keyValue.key = "提货费：";
			keyValue.value = orderDetailEntity.takePrice + "元";
			billInfoEntity.keyValueList.add(keyValue);
			keyValue = new BillInfoEntity.KeyValue();
			keyValue.key = "送货费：";
			keyValue.value = orderDetailEntity.givePrice + "元";
			billInfoEntity.keyValueList.add(keyValue);
			if (orderEntity.getCoupon_price() > 0) {
				keyValue = new BillInfoEntity.KeyValue();
				keyValue.key = "优惠：";
				keyValue.value = orderEntity.getCoupon_price() + "元";
				billInfoEntity.keyValueList.add(keyValue);
			}
			keyValue = new BillInfoEntity.KeyValue();
			keyValue.key = "代收货款：";
			keyValue.value = orderEntity.getCollectionAmount() + "元";
			billInfoEntity.keyValueList.add(keyValue);
			// The collect-type row is added only when collection is positive and the type is 1 or
			// 2. For any other type, the KeyValue created here is discarded.
			if (orderEntity.getCollectionAmount() > 0) {
				keyValue = new BillInfoEntity.KeyValue();
				switch (orderEntity.getCollectType()) {
				case 1:
					keyValue.key = "代收类型:";
					keyValue.value = "线上代收";
					billInfoEntity.keyValueList.add(keyValue);
					break;
				case 2:
					keyValue.key = "代收类型:";
					keyValue.value = "线下代收";
					billInfoEntity.keyValueList.add(keyValue);
					break;
				default:
					break;
				}
			}
			keyValue = new BillInfoEntity.KeyValue();
			keyValue.key = "运费到付：";
			keyValue.value = orderEntity.getCollectionFreightAmount() + "元";
			billInfoEntity.keyValueList.add(keyValue);
			keyValue = new BillInfoEntity.KeyValue();
			keyValue.key = "总计：";
			// For roles 3 and 4 the total is the order price alone, with no coupon or premium
			// adjustment.
			keyValue.value = orderEntity.getPrice() + "元";
			billInfoEntity.keyValueList.add(keyValue);

			keyValue = new BillInfoEntity.KeyValue();
			keyValue.key = "实付：";
			// Pay modes 0, 1 and 2 prefix the paid amount with a payment-method label; any other
			// mode shows the bare amount.
			if (orderDetailEntity.payMode == 0) {
				keyValue.value = "余额支付" + "  " + orderDetailEntity.realPay + "元";
			} else if (orderDetailEntity.payMode == 1) {
				keyValue.value = "账期支付" + "  " + orderDetailEntity.realPay + "元";
			} else if (orderDetailEntity.payMode == 2) {
				keyValue.value = "快花支付" + "  " + orderDetailEntity.realPay + "元";
			} else
				keyValue.value = orderDetailEntity.realPay + "元";
			billInfoEntity.keyValueList.add(keyValue);
		} else if (role == 4) {
			keyValue = new BillInfoEntity.KeyValue();
			keyValue.key = "运费：";
			keyValue.value = orderDetailEntity.transportPrice + "元";
			billInfoEntity.keyValueList.add(keyValue);
			// Unlike role 3, the pick-up and delivery fee rows are skipped when the value is -1.
			if (orderDetailEntity.takePrice != -1) {
				keyValue = new BillInfoEntity.KeyValue();
				keyValue.key = "提货费：";
				keyValue.value = orderDetailEntity.takePrice + "元";
				billInfoEntity.keyValueList.add(keyValue);
			}
			if (orderDetailEntity.givePrice != -1) {
				keyValue = new BillInfoEntity.KeyValue();
				keyValue.key = "送货费：";
				keyValue.value = orderDetailEntity.givePrice + "元";
				billInfoEntity.keyValueList.add(keyValue);
			}
			// Reads the same order as orderEntity, through the detail entity's field.
			if (orderDetailEntity.mOrderEntity.getCoupon_price() > 0) {
				keyValue = new BillInfoEntity.KeyValue();
				keyValue.key = "优惠：";
				keyValue.value = orderDetailEntity.mOrderEntity.getCoupon_price() + "元";
				billInfoEntity.keyValueList.add(keyValue);
			}
			keyValue = new BillInfoEntity.KeyValue();
			keyValue.key = "代收货款：";
			keyValue.value = orderEntity.getCollectionAmount() + "元";
			billInfoEntity.keyValueList.add(keyValue);
			keyValue = new BillInfoEntity.KeyValue();
			keyValue.key = "运费到付：";
			keyValue.value = orderEntity.getCollectionFreightAmount() + "元";
			billInfoEntity.keyValueList.add(keyValue);
			keyValue = new BillInfoEntity.KeyValue();
			keyValue.key = "总计：";
			keyValue.value = orderEntity.getPrice() + "元";
			billInfoEntity.keyValueList.add(keyValue);
		}
		return billInfoEntity;
	}

	/**
	 * Adds up to three rows in argument order, each only when its value is not empty per
	 * ValidateUtil. Keys are used as given, without any check.
	 */
	public static BillInfoEntity addKeyValueBill(String key1, String value1, String key2, String value2, String key3,
			String value3, BillInfoEntity billInfoEntity) {
		BillInfoEntity.KeyValue keyValue;
		billInfoEntity.keyValueList = new ArrayList<BillInfoEntity.KeyValue>();
		if (!ValidateUtil.validateEmpty(value1)) {
			keyValue = new BillInfoEntity.KeyValue();
			keyValue.key = key1;
			keyValue.value = value1;
			billInfoEntity.keyValueList.add(keyValue);
		}
		if (!ValidateUtil.validateEmpty(value2)) {
			keyValue = new BillInfoEntity.KeyValue();
			keyValue.key = key2;
			keyValue.value = value2;
			billInfoEntity.keyValueList.add(keyValue);
		}
		if (!ValidateUtil.validateEmpty(value3)) {
			keyValue = new BillInfoEntity.KeyValue();
			keyValue.key = key3;
			keyValue.value = value3;
			billInfoEntity.keyValueList.add(keyValue);
		}

		return billInfoEntity;
	}

}
