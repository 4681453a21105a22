/*
 * Gathers a driver's completed-order counts, income totals, two points values and a ranking list
 * of string maps into one serializable object. Lombok's @Data generates the accessors, equals,
 * hashCode and toString, and the class runs no logic of its own.
 */
package com.alsalio.odin.bridge.utils.dto;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * Description: 司机数据欢迎界面
 */
@Data
public class DriverWelcomeDataDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 历史完成订单总量
     */
    private int totalCompleteOrder;


    /**
     * 今日完成订单量
     */
    private int todayCompleteOrder;

    /**
     * 历史完成订单总收入
     */
    private int totalIncomeAmount;

    /**
     * 今日完成订单总收入
     */
    private int todayIncomeAmount;

    /**
     * 最近一个有积分活动拥有积分仓总值
     */
    private int lastestPointsValue;

    /**
     * 最近一个有积分活动拥有可兑换总值
     */
    private int currentPointsValue;

    /**
     * 今日完成订单收入排行榜
     */
    private List<Map<String,String>> incomeTopList;
}
