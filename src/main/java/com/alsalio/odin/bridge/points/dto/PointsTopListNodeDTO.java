/*
 * Holds one entry of a points ranking: the user's id and point value plus profile details such as
 * name, phone, avatar, plate number and vehicle-type flags; Lombok @Data supplies accessors,
 * equals, hashCode and toString.
 */
package com.alsalio.odin.bridge.points.dto;

import lombok.Data;

import java.io.Serializable;

/**
 * 积分查询
 *
 */
@Data
public class PointsTopListNodeDTO implements Serializable {

    /**
     * Unset int fields such as value and certificateType read as 0, not null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * uid
     */
    private String uid;
    /**
     * 积分
     */
    private int value;
    /**
     * 用户名
     */
    private String username;
    /**
     * 姓名
     */
    private String trueName;
    /**
     * 电话
     */
    private String phone;
    /**
     * 头像
     */
    private String avatar;
    /**
     * 车牌号
     */
    private String carNumber;
    /**
     * 证件类型
     */
    private int certificateType;
    /**
     * 正式车型标识
     */
    private int carMode;
    /**
     * 拓展车型标识
     */
    private int carModeExtend;
}
