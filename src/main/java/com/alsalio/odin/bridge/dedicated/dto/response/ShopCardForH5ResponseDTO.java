/*
 * Gathers everything an H5 shop card shows into one serializable response: a name, an image map, a
 * description, a count of signed orders, a credit-term flag, an address, a coupon, ad entries and
 * a list of delivery-job summaries. Lombok's @Data adds the accessors, with isSupportCreditTerm
 * for the boolean. The hand-written toString, equals and hashCode cover the same nine fields in
 * declaration order. That shared order and field set keeps equal objects at equal hash codes.
 */
package com.alsalio.odin.bridge.dedicated.dto.response;

import com.alsalio.odin.bridge.activity.dto.entity.CouponEntity;
import com.alsalio.odin.bridge.appconfig.dto.entity.AdInfoEntity;
import com.alsalio.odin.bridge.common.AddressNode;
import com.alsalio.odin.bridge.dedicated.dto.MyDeliveryJobIndexDTO;
import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Data
public class ShopCardForH5ResponseDTO implements Serializable {

    private String                    specialLineName;
    /**
     * Map.equals compares entries without regard to insertion order, whereas the adInfo and
     * specialLines lists compare element by element in order.
     */
    private Map<String, String>       images;
    private String                    specialLineDesc;
    private int                       numTotalSignOrders;
    private boolean                   supportCreditTerm;
    private AddressNode               address;
    private CouponEntity              coupon;
    private List<AdInfoEntity>        adInfo;
    private List<MyDeliveryJobIndexDTO> specialLines;//推荐的专线列表

    @Override
    public String toString() {
        return "ShopCardForH5ResponseDTO(specialLineName=" + this.getSpecialLineName() + ", images=" + this.getImages() + ", specialLineDesc=" + this.getSpecialLineDesc() + ", numTotalSignOrders=" + this.getNumTotalSignOrders() + ", supportCreditTerm=" + this.isSupportCreditTerm() + ", address=" + this.getAddress() + ", coupon=" + this.getCoupon() + ", adInfo=" + this.getAdInfo() + ", specialLines=" + this.getSpecialLines() + ")";
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ShopCardForH5ResponseDTO)) return false;
        final ShopCardForH5ResponseDTO other = (ShopCardForH5ResponseDTO) o;
        // Consulting the other side's canEqual keeps equality symmetric if a subclass narrows what
        // it will match.
        if (!other.canEqual(this)) return false;
        final Object this$specialLineName = this.getSpecialLineName();
        final Object other$specialLineName = other.getSpecialLineName();
        if (this$specialLineName == null ? other$specialLineName != null : !this$specialLineName.equals(other$specialLineName)) return false;
        final Object this$images = this.getImages();
        final Object other$images = other.getImages();
        if (this$images == null ? other$images != null : !this$images.equals(other$images)) return false;
        final Object this$specialLineDesc = this.getSpecialLineDesc();
        final Object other$specialLineDesc = other.getSpecialLineDesc();
        if (this$specialLineDesc == null ? other$specialLineDesc != null : !this$specialLineDesc.equals(other$specialLineDesc)) return false;
        if (this.getNumTotalSignOrders() != other.getNumTotalSignOrders()) return false;
        // The primitive boolean defaults to false, so an unset flag compares equal to one that was
        // explicitly set to false.
        if (this.isSupportCreditTerm() != other.isSupportCreditTerm()) return false;
        final Object this$address = this.getAddress();
        final Object other$address = other.getAddress();
        if (this$address == null ? other$address != null : !this$address.equals(other$address)) return false;
        final Object this$coupon = this.getCoupon();
        final Object other$coupon = other.getCoupon();
        if (this$coupon == null ? other$coupon != null : !this$coupon.equals(other$coupon)) return false;
        final Object this$adInfo = this.getAdInfo();
        final Object other$adInfo = other.getAdInfo();
        if (this$adInfo == null ? other$adInfo != null : !this$adInfo.equals(other$adInfo)) return false;
        final Object this$specialLines = this.getSpecialLines();
        final Object other$specialLines = other.getSpecialLines();
        if (this$specialLines == null ? other$specialLines != null : !this$specialLines.equals(other$specialLines)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ShopCardForH5ResponseDTO;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $specialLineName = this.getSpecialLineName();
        result = result * PRIME + ($specialLineName == null ? 0 : $specialLineName.hashCode());
        final Object $images = this.getImages();
        result = result * PRIME + ($images == null ? 0 : $images.hashCode());
        final Object $specialLineDesc = this.getSpecialLineDesc();
        result = result * PRIME + ($specialLineDesc == null ? 0 : $specialLineDesc.hashCode());
        result = result * PRIME + this.getNumTotalSignOrders();
        // True contributes 79 and false 97, so the flag always changes the hash. For example, with
        // null name, images and description, zero orders and false, the steps are 1, 59, 3481,
        // 205379, 12117361, and then 714924299 + 97 = 714924396. After that, the next
        // multiplication overflows and wraps.
        result = result * PRIME + (this.isSupportCreditTerm() ? 79 : 97);
        final Object $address = this.getAddress();
        result = result * PRIME + ($address == null ? 0 : $address.hashCode());
        final Object $coupon = this.getCoupon();
        result = result * PRIME + ($coupon == null ? 0 : $coupon.hashCode());
        final Object $adInfo = this.getAdInfo();
        result = result * PRIME + ($adInfo == null ? 0 : $adInfo.hashCode());
        final Object $specialLines = this.getSpecialLines();
        result = result * PRIME + ($specialLines == null ? 0 : $specialLines.hashCode());
        return result;
    }
}
