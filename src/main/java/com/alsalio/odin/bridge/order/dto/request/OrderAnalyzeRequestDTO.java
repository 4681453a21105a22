/*
 * Serializable request data for order analysis: parent order, binding type, unload-point count,
 * address nodes, delivery and transport settings, and cargo count, weight and volume. Lombok @Data
 * generates the accessors, equals, hashCode and toString. Because the boolean field isChooseDriver
 * already starts with "is", its generated accessors are isChooseDriver() and setChooseDriver().
 */
package com.alsalio.odin.bridge.order.dto.request;

import com.alsalio.odin.bridge.common.AddressNode;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 订单分析 请求dto
 */
@Data
public class OrderAnalyzeRequestDTO implements Serializable {
    /**
     * A fixed serialVersionUID is used instead of the default, which is computed from the class
     * structure.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 父订单ID
     */
    private String parentOrderId;
    /**
     * 订单绑定类型
     */
    private int orderBindType;
    /**
     * 卸货点总数
     */
    private int unloadPointTotal;

    /**
     * 申请的订单地址信息节点
     */
    private List<AddressNode> addressList;
    /**
     * 配送时长
     */
    private int deliveryTime;
    /**
     * 派送类型
     */
    private int transportType;
    /**
     * 车型
     */
    private int carMode;
    /**
     * 计价类型
     */
    private int calculatePriceType;
    /**
     * 数量（件数）
     */
    private int quantity;
    /**
     * 总重量
     */
    private double weight;
    /**
     * 总体积
     */
    private double volume;
    /**
     * 是否上楼
     */
    private boolean needTakeCargo;
    /**
     * 是否下楼
     */
    private boolean needGiveCargo;
    /**
     * 活动类型
     */
    private String activityType;
    /**
     * 是否指定司机
     */
    private boolean isChooseDriver;

}
