/*
 * Carries one special line's data for a homepage response, together with a coupon, in a single
 * Serializable object. Lombok's @Data generates the getters, setters, equals, hashCode and
 * toString, so the class holds no logic of its own. The fields cover identity and the price-query
 * key, source and target cities with their codes and positions, and contacts and avatars. They
 * also hold flat prices, tiered volume, weight and heavy-bulky price lists, discounts with their
 * descriptions, and the collection service rate with its minimum and maximum tips. Numeric fields
 * are primitives, so a value that is never set reads as 0 or false rather than null, while the
 * String, list and object fields default to null.
 */
package com.alsalio.odin.bridge.dedicated.dto.response;

import com.alsalio.odin.bridge.activity.dto.entity.CouponEntity;
import com.alsalio.odin.bridge.common.AddressNode;
import com.alsalio.odin.bridge.common.GEOPosition;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 首页专线拟合响应类
 */
@Data
public class SpecialLineWithCouponIndexResponseDTO implements Serializable {

    /**
     * Java serialization compares this fixed value when reading a stored or transmitted instance.
     * Adding or removing fields while keeping it at 1L still lets older data load, with new fields
     * getting their defaults. Changing the value makes earlier serialized forms fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 价格查询公钥
     */
    private String pricePublicKey;
    /**
     * 专线ID
     */
    private String specialLineId;
    /**
     * 专线UID
     */
    private String specialLineUid;
    /**
     * 送货工单ID
     */
    private String deliveryJobId;
    /**
     * 专线券信息
     */
    private CouponEntity coupon;
    /**
     * 出发城市
     */
    private String sourceCityName;
    /**
     * 目的城市
     */
    private String targetCityName;
    /**
     * 始发地城市code
     */
    private int sourceCityCode;
    /**
     * 目的地城市code
     */
    private int targetCityCode;
    /**
     * 出发地地址
     */
    private AddressNode shopAddress;
    /**
     * 出发地的经纬度
     */
    private GEOPosition sourcePosition;
    /**
     * 目的地的经纬度
     */
    private GEOPosition targetPosition;
    /**
     * 专线名称
     */
    private String name;
    /**
     * 联系人
     */
    private String userName;
    /**
     * 专线头像
     */
    private String avatar;
    /**
     * 专线商家头像
     */
    private String shopIcon;
    /**
     * 联系电话
     */
    private String phone;
    /**
     * 联系电话2
     */
    private String phone2;
    /**
     * 评分
     */
    private double score;
    /**
     * 专线价格
     */
    private int price;
    /**
     * 运输时长
     */
    private int transportTime;
    /**
     * 出发时间
     */
    private int departureTime;
    /**
     * 取货价格
     */
    private int takePrice;
    /**
     * 送货价格
     */
    private int givePrice;
    /**
     * 大件货物的价格
     */
    private List<Integer> priceListForHeavyBulky;
    /**
     * 体积单价——各档
     */
    private List<Integer> volumePriceList;
    /**
     * 重量单价——各档
     */
    private List<Integer> weightPriceList;
    /**
     * 货款单价
     */
    private int amountUnitPrice;
    /**
     * 是否需要预付款
     */
    private boolean needPrepay;
    /**
     * 成交返现奖励
     */
    private int cashBackAmount;
    /**
     * 完成订单数
     */
    private int completedOrderTotal;
    /**
     * 月结用户
     */
    private boolean supportCreditTerm;
    /**
     * 是否热门推荐专线
     */
    private boolean popular;
    /**
     * 角标
     */
    private int superscript;
    /**
     * 取货折扣
     */
    private int takeCargoDiscount;
    /**
     * 送货折扣
     */
    private int giveCargoDiscount;
    /**
     * 取货折扣描述
     */
    private String takeCargoDiscountDesc;
    /**
     * 送货折扣描述
     */
    private String giveCargoDiscountDesc;
    /**
     * 专线与用户的关系
     */
    private int relation;
    /**
     * 代收费比例
     */
    private double collectServiceRate;
    /**
     * 最小代收服务费
     */
    private int minCollectServiceTip;
    /**
     * 最大代收服务费
     */
    private int maxCollectServiceTip;
    /**
     * 是否支持宝付支付
     */
    private boolean supportBaofu;

}
