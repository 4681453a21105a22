/*
 * Carries one delivery job for an index listing, together with the coupon attached to it. It also
 * holds the route's cities, phones and addresses, the job's status, capacity and time values,
 * three price lists, the pickup and delivery fees and ranges, and order counts. Lombok's @Data
 * generates the getters, setters, equals, hashCode and toString. Every numeric field is a
 * primitive int, so an unset value reads as 0 and cannot be told apart from a real zero. The lists
 * and the coupon stay null unless they are assigned.
 */
package com.alsalio.odin.bridge.dedicated.dto.response;

import com.alsalio.odin.bridge.activity.dto.entity.CouponEntity;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 附带优惠券的配货单 index 响应DTO
 *
 */
@Data
public class DeliveryJobWithCouponIndexResponseDTO implements Serializable {
    /**
     * Java serialization succeeds with a non-null coupon only if CouponEntity is itself
     * Serializable. Changing this value makes previously serialized instances fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 专线ID
     */
    private String specialLineId;
    /**
     * 配货单ID
     */
    private String deliveryJobId;
    /**
     * 配货单的优惠券信息
     */
    private CouponEntity coupon;
    /**
     * 发货人所在城市名称
     */
    private String sourceCityName;
    /**
     * 收货人所在城市名称
     */
    private String targetCityName;
    /**
     * 发货人所在城市编码
     */
    private int sourceCityCode;
    /**
     * 收货人所在城市编码
     */
    private int targetCityCode;
    /**
     * 发货人电话
     */
    private String sourcePhone;
    /**
     * 收货人电话
     */
    private String targetPhone;
    /**
     * 发货地址
     */
    private String sourceAddress;
    /**
     * 收货地址
     */
    private String targetAddress;
    /**
     * 配货单状态
     */
    private int status;
    /**
     * 未使用的容积
     */
    private int unuseVolume;
    /**
     * 在途时间
     */
    private int transportTime;
    /**
     * 预计发车时间
     */
    private int departureTime;
    /**
     * 过期时间
     */
    private int expireTime;
    /**
     * 报价列表：笨重物品
     */
    private List<Integer> priceListForHeavyBulky;
    /**
     * 报价列表：按照体积计算
     */
    private List<Integer> volumePriceList;
    /**
     * 报价列表：按照重量计算
     */
    private List<Integer> weightPriceList;
    /**
     * 金额单价
     */
    private int amountUnitPrice;
    /**
     * 提货费
     */
    private int takePrice;
    /**
     * 送货费
     */
    private int givePrice;
    /**
     * 提货布控距离
     */
    private int takeRange;
    /**
     * 送货布控距离
     */
    private int giveRange;
    /**
     * 已接订单数
     */
    private int receivedOrderTotal;
    /**
     * 未读订单数
     */
    private int unreadOrderTotal;
}
