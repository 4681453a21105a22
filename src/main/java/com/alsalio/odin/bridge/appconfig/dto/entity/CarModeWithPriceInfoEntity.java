/*
 * Serializable Lombok data holders for one vehicle type's configuration in a city. The outer class
 * carries the type code, names, flags, two start prices, a list of detail entries and one set of
 * icon URLs. Two further nested classes each pair a range with a price, one for mileage and one
 * for unload count. No field of the outer class holds either of those two types.
 */
package com.alsalio.odin.bridge.appconfig.dto.entity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class CarModeWithPriceInfoEntity implements Serializable {
    private int carMode;//车辆类型
    private String carName;//车辆类型名字
    private int useOpLicense;//是否需要营运证
    /**
     * Left null until set, because Lombok adds no initialiser, so check it before iterating.
     */
    private List<CarDetailInfoEntity> carDetailList;//详细车辆类型
    private int sideDoor;//后开门
    private String carDetailDes;//车辆描述
    private CarIconInfoEntity carIconInfo;//首页车辆列表
    private int cityCode;//城市编号
    private double startPrice;//起步价
    private double startPriceForUnload;//起步价

    /**
     * -------车辆详细信息-----------------
     */
    @Data
    public static class CarDetailInfoEntity implements Serializable {
        private int carDetailMode;//车辆类型
        private String carDetailName;//车辆类型名字
        private int maxWeight;//最大载重
        private int maxVolume;//最大体积
    }

    /**
     * --------首页车辆列表配置-------------------
     */

    @Data
    public static class CarIconInfoEntity implements Serializable {
        private String normalUrl;
        private String selectUrl;
        private String bigUrl;
    }


    /**
     * --------里程范围,里程价格-------------------------
     */
    @Data
    public static class OverRangePriceEntity implements Serializable {
        /**
         * One entry pairs this range with milPrice.
         */
        private int milRange;//里程
        private double milPrice;//价格
    }

    /**
     * --------卸货数量范围,卸货价格-------------------------
     */
    @Data
    public static class OverRangePriceForUnloadEntity implements Serializable {
        /**
         * One entry pairs this count range with unloadPrice.
         */
        private int unloadCountRange;//装卸货数量
        private double unloadPrice;//价格
    }
}
