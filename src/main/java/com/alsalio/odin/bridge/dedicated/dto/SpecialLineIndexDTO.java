/*
 * Holds one special-line record as plain state with no behaviour: route city names, codes and
 * positions, merchant display and contact details, and price, fee, discount and settlement fields.
 * Lombok's @Data supplies accessors, equals, hashCode and toString, and Serializable lets
 * instances travel as Java serialized objects.
 */
package com.alsalio.odin.bridge.dedicated.dto;

import com.alsalio.odin.bridge.common.AddressNode;
import com.alsalio.odin.bridge.common.GEOPosition;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SpecialLineIndexDTO implements Serializable {
    /**
     * Fixed so serialized instances still deserialize after compatible field changes; altering it
     * makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 1L;


    private String pricePublicKey;

    private String specialLineId;

    private String specialLineUid;

    private String deliveryJobId;

    /**
     * 代收款
     */
    private int collectMoney;

    private String sourceCityName;

    private String targetCityName;

    /**
     * Primitive int, so an unset code reads as 0 rather than null; the same holds for each int,
     * double and boolean field here.
     */
    private int sourceCityCode;

    private int targetCityCode;

    /**
     * 门店地址
     */
    private AddressNode shopAddress;

    /**
     * Unlike the primitive fields, these and the other object fields, lists included, stay null
     * until set.
     */
    private GEOPosition sourcePosition;
    private GEOPosition targetPosition;

    /**
     * 商户名称
     */
    private String name;

    /**
     * 用户名
     */
    private String userName;

    /**
     * 头像
     */
    private String avatar;

    /**
     * 商户logo
     */
    private String shopIcon;

    private String phone;
    private String phone2;

    private double score;

    /**
     * 基础（方）价
     */
    private int price;

    /**
     * 运输时间
     */
    private int transportTime;

    /**
     * 发车时间
     */
    private int departureTime;

    /**
     *  上门取件费
     */
    private int takePrice;

    /**
     * 上门卸货费
     */
    private int givePrice;

    /**
     * 超重、超大物品价格列表
     */
    private List<Integer> priceListForHeavyBulky;

    /**
     * 方价分段
     */
    private List<Integer> volumePriceList;

    /**
     * 重量价格分段
     */
    private List<Integer> weightPriceList;

    private int amountUnitPrice;

    /**
     * 是否需要预付款
     */
    private boolean needPrepay;

    /**
     * 返现金额
     */
    private int cashBackAmount;

    /**
     * 完成的订单总量
     */
    private int completedOrderTotal;

    /**
     * 是否支持账期
     */
    private boolean supportCreditTerm;


    /**
     * 热门标识
     */
    private boolean popular;

    /**
     * 角标
     */
    private int superscript;

    /**
     * 提货费优惠
     */
    private int takeCargoDiscount;

    /**
     * 送货费优惠
     */
    private int giveCargoDiscount;

    /**
     * 提货费优惠文案
     */
    private String takeCargoDiscountDesc;

    /**
     * 送货费优惠文案
     */
    private String giveCargoDiscountDesc;

    /** 线路关系 */
    private int relation;

    /**
     * 调度费费率
     */
    private double collectServiceRate;

    /**
     * 最小调度费
     */
    private int minCollectServiceTip;

    /**
     * 最大调度费
     */
    private int maxCollectServiceTip;

    /** 是否支持 Baofu */
    private boolean supportBaofu;
}
