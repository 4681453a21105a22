/*
 * Holds one special line's card data: name, accepted-order count, payment terms, route endpoints
 * and departure time, along with a coupon, ad entries and the company's other lines.
 */
package com.alsalio.odin.bridge.dedicated.dto.response;

import com.alsalio.odin.bridge.activity.dto.entity.CouponEntity;
import com.alsalio.odin.bridge.appconfig.dto.entity.AdInfoEntity;
import com.alsalio.odin.bridge.common.AddressNode;
import com.alsalio.odin.bridge.dedicated.dto.MyDeliveryJobIndexDTO;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SpecialLineCardForH5ResponseDTO implements Serializable
{
    /**
     * 专线名称
     */
    private String              specialLineName;
    /**
     * 累计接单数
     */
    private int                 numTotalSignOrders;
    /**
     * 是否须预付
     */
    private boolean             needPrepay;
    /**
     * 是否支持赊销
     */
    private boolean             supportCreditTerm;
    /**
     * 出发地
     */
    private AddressNode         sourceAddress;
    /**
     * 目的地
     */
    private AddressNode         targetAddress;
    /**
     * 出发时间
     */
    private int                 departureTime;
    /**
     * 优惠券
     */
    private CouponEntity        coupon;
    /**
     * 广告
     */
    private List<AdInfoEntity>  adInfo;
    /**
     * 本司其他专线
     */
    private List<MyDeliveryJobIndexDTO> otherSpecialLine;
}
