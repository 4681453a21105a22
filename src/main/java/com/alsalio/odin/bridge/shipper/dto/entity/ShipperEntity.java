/*
 * Describes a shipper account: identity, location, ratings, licence and image references, review
 * and freeze state, and featured special-line settings with an allowed maximum and current count.
 * Lombok @Data generates accessors, toString, equals and hashCode over every instance field,
 * including the nested address and image map, so two entities are equal only when all of these
 * match.
 */
package com.alsalio.odin.bridge.shipper.dto.entity;

import com.alsalio.odin.bridge.common.AddressNode;
import lombok.Data;

import java.io.Serializable;
import java.util.Map;

/**
 * 货主实体
 */
@Data
public class ShipperEntity implements Serializable {

    /**
     * Fixed so Java serialization accepts streams written before fields changed; altering it makes
     * those streams fail with InvalidClassException, and unset primitives read as 0 or false.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 用户名
     */
    private String username;
    /**
     * 用户ID
     */
    private String uid;
    /**
     * 允许最大开通特色专线数
     */
    private int specialLineAllowMaxQuantity;
    /**
     * 当前开通特色专线数
     */
    private int specialLineCount;
    /**
     * 特色专线名
     */
    private String specialLineName;
    /**
     * 特色专线描述
     */
    private String specialLineDesc;
    /**
     * 是否开启特色专线
     */
    private boolean specialLineEnabled;
    /**
     * 特色专线评分
     */
    private double specialLineScore;
    /**
     * 省份名
     */
    private String province;
    /**
     * 地区名
     */
    private String district;
    /**
     * 地址
     */
    private AddressNode address;
    /**
     * 头像
     */
    private String avatar;
    /**
     * 评分
     */
    private double score;
    /**
     * 附属资料目录
     */
    private Map<String,String> images;
    /**
     * 身份认证
     */
    private String identityLicence;
    /**
     * 营业执照
     */
    private String businessLicense;
    /**
     * 状态
     */
    private int status;
    /**
     * 冻结状态
     */
    private int freezeState;
    /**
     * 不通过原因
     */
    private String reason;
    /**
     * 新单量
     */
    private int newOrders;
    /**
     * 是否可编辑
     */
    private boolean canModify;

}
