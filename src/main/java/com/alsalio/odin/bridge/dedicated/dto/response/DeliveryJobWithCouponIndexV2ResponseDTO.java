/*
 * Carries one delivery job as a serializable response object: its coupon, the source and target
 * cities with their codes, phones and addresses, capacity and timing figures, three price lists,
 * the fees and ranges, and two order counters. Lombok's @Data adds the getters, the setters and a
 * no-argument constructor. The hand-written toString, equals and hashCode each read the same
 * twenty-six instance fields through those getters, in declaration order. Because they are written
 * out, Lombok does not generate its own versions. A field added later has to go into all three
 * methods, or equal objects could hash differently or print incompletely.
 */
package com.alsalio.odin.bridge.dedicated.dto.response;

import com.alsalio.odin.bridge.activity.dto.entity.CouponEntityV2;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * Getters follow the getX naming, and the three methods below call them instead of reading the
 * fields directly.
 */
@Data
public class DeliveryJobWithCouponIndexV2ResponseDTO implements Serializable {
    /**
     * A fixed serialVersionUID keeps the serialized form compatible across field changes that Java
     * serialization tolerates. Changing this value makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String       specialLineId;

    private String       deliveryJobId;

    /**
     * Equality and hashing of the whole DTO go through CouponEntityV2's own equals and hashCode,
     * so two DTOs match only as far as that class says their coupons match.
     */
    private CouponEntityV2 coupon;
    /**
     * 始发地<n>市
     */
    private String       sourceCityName;
    /**
     * 目标地<n>市
     */
    private String       targetCityName;
    /**
     * 始发地城市code
     */
    private int          sourceCityCode;
    /**
     * 到达地城市code
     */
    private int          targetCityCode;
    /**
     * 始发地联系方式
     */
    private String       sourcePhone;
    /**
     * 目标地联系方式
     */
    private String       targetPhone;
    /**
     * 始发网点地址
     */
    private String       sourceAddress;
    /**
     * 到达网点地址
     */
    private String       targetAddress;
    /**
     * 可用状态 0 不可用 1 可用
     */
    private int          status;
    /**
     * 剩余容量
     */
    private int          unuseVolume;
    /**
     * 运输时间 小时
     */
    private int          transportTime;
    /**
     * 预计发货时间
     */
    private int          departureTime;
    private int          expireTime;
    /**
     * 价格列表 从小到大
     */
    private List<Integer> priceListForHeavyBulky;
    /**
     * The three price lists are compared with List.equals, which checks size, element order and
     * each element. For example, [10, 20] and [20, 10] make two DTOs unequal, and a null list
     * never equals an empty one.
     */
    private List<Integer> volumePriceList;
    private List<Integer> weightPriceList;
    /**
     * 计费单位费用
     */
    private int          amountUnitPrice;
    /**
     * 提货费
     */
    private int          takePrice;
    /**
     * 入仓费
     */
    private int          givePrice;
    /**
     * 提货范围
     */
    private int          takeRange;
    /**
     * 配送范围
     */
    private int          giveRange;

    private int          receivedOrderTotal;

    private int unreadOrderTotal;

    /**
     * Nested values such as the coupon and the lists are rendered by their own toString. Null
     * references print as the text "null", so this method does not throw on an empty DTO.
     */
    @Override
    public String toString() {
        return "DeliveryJobWithCouponIndexV2ResponseDTO(specialLineId=" + this.getSpecialLineId() + ", deliveryJobId=" + this.getDeliveryJobId() + ", coupon=" + this.getCoupon() + ", sourceCityName=" + this.getSourceCityName() + ", targetCityName=" + this.getTargetCityName() + ", sourceCityCode=" + this.getSourceCityCode() + ", targetCityCode=" + this.getTargetCityCode() + ", sourcePhone=" + this.getSourcePhone() + ", targetPhone=" + this.getTargetPhone() + ", sourceAddress=" + this.getSourceAddress() + ", targetAddress=" + this.getTargetAddress() + ", status=" + this.getStatus() + ", unuseVolume=" + this.getUnuseVolume() + ", transportTime=" + this.getTransportTime() + ", departureTime=" + this.getDepartureTime() + ", expireTime=" + this.getExpireTime() + ", priceListForHeavyBulky=" + this.getPriceListForHeavyBulky() + ", volumePriceList=" + this.getVolumePriceList() + ", weightPriceList=" + this.getWeightPriceList() + ", amountUnitPrice=" + this.getAmountUnitPrice() + ", takePrice=" + this.getTakePrice() + ", givePrice=" + this.getGivePrice() + ", takeRange=" + this.getTakeRange() + ", giveRange=" + this.getGiveRange() + ", receivedOrderTotal=" + this.getReceivedOrderTotal() + ", unreadOrderTotal=" + this.getUnreadOrderTotal() + ")";
    }

    /**
     * Equality is field by field across all twenty-six fields, and it stops at the first mismatch.
     * Reference fields are compared null-safely and int fields with !=.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof DeliveryJobWithCouponIndexV2ResponseDTO)) return false;
        final DeliveryJobWithCouponIndexV2ResponseDTO other = (DeliveryJobWithCouponIndexV2ResponseDTO) o;
        // Asking the other object's canEqual keeps equals symmetric. A subclass that overrides
        // canEqual to accept only its own type will then refuse to equal a plain instance from
        // either side.
        if (!other.canEqual(this)) return false;
        final Object this$specialLineId = this.getSpecialLineId();
        final Object other$specialLineId = other.getSpecialLineId();
        // Both null counts as equal, and exactly one null counts as unequal. Otherwise the field's
        // own equals decides, so a null field on this side never causes a NullPointerException.
        if (this$specialLineId == null ? other$specialLineId != null : !this$specialLineId.equals(other$specialLineId)) return false;
        final Object this$deliveryJobId = this.getDeliveryJobId();
        final Object other$deliveryJobId = other.getDeliveryJobId();
        if (this$deliveryJobId == null ? other$deliveryJobId != null : !this$deliveryJobId.equals(other$deliveryJobId)) return false;
        final Object this$coupon = this.getCoupon();
        final Object other$coupon = other.getCoupon();
        if (this$coupon == null ? other$coupon != null : !this$coupon.equals(other$coupon)) return false;
        final Object this$sourceCityName = this.getSourceCityName();
        final Object other$sourceCityName = other.getSourceCityName();
        if (this$sourceCityName == null ? other$sourceCityName != null : !this$sourceCityName.equals(other$sourceCityName)) return false;
        final Object this$targetCityName = this.getTargetCityName();
        final Object other$targetCityName = other.getTargetCityName();
        if (this$targetCityName == null ? other$targetCityName != null : !this$targetCityName.equals(other$targetCityName)) return false;
        // The int fields default to 0 in a newly constructed DTO, so an unset code is
        // indistinguishable from a code that was set to 0.
        if (this.getSourceCityCode() != other.getSourceCityCode()) return false;
        if (this.getTargetCityCode() != other.getTargetCityCode()) return false;
        final Object this$sourcePhone = this.getSourcePhone();
        final Object other$sourcePhone = other.getSourcePhone();
        if (this$sourcePhone == null ? other$sourcePhone != null : !this$sourcePhone.equals(other$sourcePhone)) return false;
        final Object this$targetPhone = this.getTargetPhone();
        final Object other$targetPhone = other.getTargetPhone();
        if (this$targetPhone == null ? other$targetPhone != null : !this$targetPhone.equals(other$targetPhone)) return false;
        final Object this$sourceAddress = this.getSourceAddress();
        final Object other$sourceAddress = other.getSourceAddress();
        if (this$sourceAddress == null ? other$sourceAddress != null : !this$sourceAddress.equals(other$sourceAddress)) return false;
        final Object this$targetAddress = this.getTargetAddress();
        final Object other$targetAddress = other.getTargetAddress();
        if (this$targetAddress == null ? other$targetAddress != null : !this$targetAddress.equals(other$targetAddress)) return false;
        if (this.getStatus() != other.getStatus()) return false;
        if (this.getUnuseVolume() != other.getUnuseVolume()) return false;
        if (this.getTransportTime() != other.getTransportTime()) return false;
        if (this.getDepartureTime() != other.getDepartureTime()) return false;
        if (this.getExpireTime() != other.getExpireTime()) return false;
        final Object this$priceListForHeavyBulky = this.getPriceListForHeavyBulky();
        final Object other$priceListForHeavyBulky = other.getPriceListForHeavyBulky();
        if (this$priceListForHeavyBulky == null ? other$priceListForHeavyBulky != null : !this$priceListForHeavyBulky.equals(other$priceListForHeavyBulky)) return false;
        final Object this$volumePriceList = this.getVolumePriceList();
        final Object other$volumePriceList = other.getVolumePriceList();
        if (this$volumePriceList == null ? other$volumePriceList != null : !this$volumePriceList.equals(other$volumePriceList)) return false;
        final Object this$weightPriceList = this.getWeightPriceList();
        final Object other$weightPriceList = other.getWeightPriceList();
        if (this$weightPriceList == null ? other$weightPriceList != null : !this$weightPriceList.equals(other$weightPriceList)) return false;
        if (this.getAmountUnitPrice() != other.getAmountUnitPrice()) return false;
        if (this.getTakePrice() != other.getTakePrice()) return false;
        if (this.getGivePrice() != other.getGivePrice()) return false;
        if (this.getTakeRange() != other.getTakeRange()) return false;
        if (this.getGiveRange() != other.getGiveRange()) return false;
        if (this.getReceivedOrderTotal() != other.getReceivedOrderTotal()) return false;
        if (this.getUnreadOrderTotal() != other.getUnreadOrderTotal()) return false;
        return true;
    }

    /**
     * Override this together with equals in any subclass that adds state, so that instances of
     * different classes do not compare equal.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof DeliveryJobWithCouponIndexV2ResponseDTO;
    }

    /**
     * Hashes the same fields in the same order as equals, which keeps equal objects at equal hash
     * codes. Int overflow during the repeated multiplication wraps silently, as Java int
     * arithmetic does.
     */
    @Override
    public int hashCode() {
        // Each step computes result * 59 + fieldHash. For example, with a null specialLineId and a
        // null deliveryJobId, the result goes from 1 to 59 and then to 3481.
        final int PRIME = 59;
        int result = 1;
        final Object $specialLineId = this.getSpecialLineId();
        // A null reference contributes 0, matching equals, which treats two nulls as equal.
        result = result * PRIME + ($specialLineId == null ? 0 : $specialLineId.hashCode());
        final Object $deliveryJobId = this.getDeliveryJobId();
        result = result * PRIME + ($deliveryJobId == null ? 0 : $deliveryJobId.hashCode());
        final Object $coupon = this.getCoupon();
        result = result * PRIME + ($coupon == null ? 0 : $coupon.hashCode());
        final Object $sourceCityName = this.getSourceCityName();
        result = result * PRIME + ($sourceCityName == null ? 0 : $sourceCityName.hashCode());
        final Object $targetCityName = this.getTargetCityName();
        result = result * PRIME + ($targetCityName == null ? 0 : $targetCityName.hashCode());
        // Int fields are added as they are, with no separate hashing. A city code of 5 adds
        // exactly 5 after that step's multiplication.
        result = result * PRIME + this.getSourceCityCode();
        result = result * PRIME + this.getTargetCityCode();
        final Object $sourcePhone = this.getSourcePhone();
        result = result * PRIME + ($sourcePhone == null ? 0 : $sourcePhone.hashCode());
        final Object $targetPhone = this.getTargetPhone();
        result = result * PRIME + ($targetPhone == null ? 0 : $targetPhone.hashCode());
        final Object $sourceAddress = this.getSourceAddress();
        result = result * PRIME + ($sourceAddress == null ? 0 : $sourceAddress.hashCode());
        final Object $targetAddress = this.getTargetAddress();
        result = result * PRIME + ($targetAddress == null ? 0 : $targetAddress.hashCode());
        result = result * PRIME + this.getStatus();
        result = result * PRIME + this.getUnuseVolume();
        result = result * PRIME + this.getTransportTime();
        result = result * PRIME + this.getDepartureTime();
        result = result * PRIME + this.getExpireTime();
        final Object $priceListForHeavyBulky = this.getPriceListForHeavyBulky();
        result = result * PRIME + ($priceListForHeavyBulky == null ? 0 : $priceListForHeavyBulky.hashCode());
        final Object $volumePriceList = this.getVolumePriceList();
        result = result * PRIME + ($volumePriceList == null ? 0 : $volumePriceList.hashCode());
        final Object $weightPriceList = this.getWeightPriceList();
        result = result * PRIME + ($weightPriceList == null ? 0 : $weightPriceList.hashCode());
        result = result * PRIME + this.getAmountUnitPrice();
        result = result * PRIME + this.getTakePrice();
        result = result * PRIME + this.getGivePrice();
        result = result * PRIME + this.getTakeRange();
        result = result * PRIME + this.getGiveRange();
        result = result * PRIME + this.getReceivedOrderTotal();
        result = result * PRIME + this.getUnreadOrderTotal();
        return result;
    }
}
