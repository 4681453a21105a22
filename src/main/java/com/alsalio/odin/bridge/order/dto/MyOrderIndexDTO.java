/*
 * Serializable record of one order and its customer, route addresses, cargo, pricing, timing,
 * status flags and an optional nested driver. Lombok's @Data generates getters, setters, equals,
 * hashCode and toString over every field, so equality compares all of them, including the address
 * list and the driver. Numeric fields default to 0 and booleans to false when unset, and no ranges
 * are checked.
 */
package com.alsalio.odin.bridge.order.dto;

import com.alsalio.odin.bridge.common.AddressNode;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单
 */
@Data
public class MyOrderIndexDTO implements Serializable {
    /**
     * Keeping this fixed lets previously serialized instances still deserialize after fields are
     * added; changing it makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    //客户uid
    private String uid;
    //客户公司名称
    private String companyName;
    //订单号
    private String orderNumber;
    //订单id
    private String orderId;
    //长途/短途
    private boolean longDistance;
    //来源
    private int source;
    //地址
    private List<AddressNode> addressList;
    //车型
    private int carMode;
    /**
     * Plain ints with no validation, so any value, including 0 when never set, is accepted.
     */
    private int payType;
    private int payMode;
    //价格
    private int price;
    //代收运费
    private int collectTransportPrice;
    //代收货款
    private int collectMoney;
    //发布时间
    private int publishTime;
    //接单时间
    private int receiveTime;
    //订单状态
    private int status;
    //用于语音的订单状态
    private int statusAboutVoice;
    //运输类别
    private int transportType;
    //货物名
    private String cargoName;
    //发布方式
    private int publishMode;
    //送货时间类型
    private int deliveryTimeType;
    //送货时间
    private int deliveryTime;
    //优惠券id列表
    private List<String> couponIdList;
    //优惠券抵用金额
    private int couponPrice;
    /**
     * 重量
     */
    private double weight;
    /**
     * 体积
     */
    private double volume;
    /**
     * 司机信息
     */
    private DriverModel driver;
    /**
     * 是否已读
     */
    private boolean readed;
    /**
     * 是否已联系
     */
    private boolean contacted;
    /**
     * 需要回单
     */
    private boolean needReceipt;
    /**
     * 订单完成
     */
    private boolean finished;
    /**
     * 订单子状态
     */
    private int orderSubstate;

    /**
     * Must be Serializable because a non-null driver is written with its order; otherwise
     * serializing the order throws NotSerializableException.
     */
    @Data
    public static class DriverModel implements Serializable {
        /**
         * Versioned separately from the outer class, under the same rule.
         */
        private static final long serialVersionUID = 1L;
        /**
         * 司机uid
         */
        private String uid;
        /**
         * 车牌号码
         */
        private String carNumber;
        /**
         * 评分
         */
        private float score;
        /**
         * 司机昵称
         */
        private String username;
        /**
         * 司机电话
         */
        private String phone;
        /**
         * 司机头像
         */
        private String avatar;
    }
}
