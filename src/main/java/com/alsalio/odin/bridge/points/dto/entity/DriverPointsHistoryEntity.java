/*
 * Records one change to a driver's points: related order, amount, type, and created and updated
 * times held as int values; Lombok @Data generates accessors.
 */
package com.alsalio.odin.bridge.points.dto.entity;

import lombok.Data;

import java.io.Serializable;

/**
 * 积分历史记录
 */
@Data
public class DriverPointsHistoryEntity implements Serializable {

    /**
     * Unset points, created and updated fields read as 0.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 历史记录ID
     */
    private String id;
    /**
     * 订单ID
     */
    private String orderId;
    /**
     * 积分
     */
    private int points;
    /**
     * 类型
     */
    private String type;
    /**
     * 创建时间
     */
    private int created;
    /**
     * 最后更新日期
     */
    private int updated;

}
