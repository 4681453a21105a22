/*
 * Holds one dedicated-line delivery job as a plain mutable record: pricing, state, cargo-type
 * flags, pickup and drop-off addresses, vehicle volume, timing, prepayment and the assigned
 * driver. Lombok @Data generates getters, setters, equals, hashCode and toString over every field,
 * so equality compares all fields, including the nested lists and driver. No field is checked or
 * derived here; the three volume fields, for example, are stored independently and nothing in this
 * class keeps them consistent.
 */
package com.alsalio.odin.bridge.dedicated.dto.entity;

import com.alsalio.odin.bridge.common.AddressNode;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 专线送货任务实体对象
 *
 */
@Data
public class DeliveryJobEntity implements Serializable{

    /**
     * Fixed at 1L so serialized jobs still deserialize after compatible changes; altering it makes
     * older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    
    /** 价格 */
    private int price;
    
    /** 状态 */
    private int state;

    /** 专线标识 */
    private String specialLineId;

    /** 专线送货任务标识 */
    private String deliveryJobId;
    
    /** 取送类型 */
    private int receiveType;
    
    /** 重货业务标识 */
    private int acceptHeavyCargo;
    
    /** 泡货业务标识 */
    private int acceptBulkyCargo;
    
    /** 重泡业务标识 */
    private int acceptHeavyBulkyCargo;
    
    /** 名称 */
    private String name;
    
    /** 取货地址 */
    private AddressNode sourceAddress;
    
    /** 派货地址 */
    private AddressNode targetAddress;
    
    /** 源唯一uid */
    private String sourceUid;
    
    /** 目标唯一uid */
    private String targetUid;

    /** 车厢剩余容积 */
    private int unuseVolume;

    /** 车厢使用容积 */
    private int usedVolume;

    /** 车厢总容积 */
    private int totalVolume;

    /** 运输时间 */
    private int transportTime;
    
    /** 出发时间 */
    private int departureTime;
    
    /** 过期时间 */
    private int expireTime;
    
    /** 重泡货价格表 */
    private List<Integer> priceListForHeavyBulky;
    
    /** 泡货价格表 */
    private List<Integer> volumePriceList;
    
    /** 重量价格表 */
    private List<Integer> weightPriceList;
    
    /** 单价 */
    private int amountUnitPrice;

    /** 取货加价 */
    private int takePrice;
    
    /** 送货加价 */
    private int givePrice;
    
    /** 取货里程 */
    private int takeRange;
    
    /** 送货里程 */
    private int giveRange;
    
    /** true: 需要预付款, false: 不需要预付款 */
    private boolean needPrepay;
    
    /** 预付款 */
    private int prepayAmount;
    
    /** 收货数 */
    private int receivedOrderTotal;
    
    /** 司机对象 */
    private DriverModel driver;

    /**
     * Static, so a driver holds no reference to its enclosing job; it is Serializable because the
     * job's driver field is serialized along with the job.
     */
    @Data
    public static class DriverModel implements Serializable {

        /**
         * Versioned separately from the enclosing job class.
         */
        private static final long serialVersionUID = 1L;
        
        /** 用户ID */
        private String uid;
        /** 车牌 */
        private String carNumber;
        /** 评分 */
        private float score;
        /** 用户名 */
        private String username;
        /** 用户手机号 */
        private String phone;
        /** 用户头像 */
        private String avatar;
        /** 车型 */
        private int carMode;
        /** 车型扩展 */
        private int carModeExtend;
    }
}
