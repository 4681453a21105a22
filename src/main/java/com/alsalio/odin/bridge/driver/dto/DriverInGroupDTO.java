/*
 * Describes one driver found within a range: position, identity, avatar, plate, vehicle type and
 * extended type, status, remaining volume and weight, and a relationship code. Lombok @Data
 * generates the accessors, equals, hashCode and toString, and the class has no logic of its own.
 */
package com.alsalio.odin.bridge.driver.dto;

import com.alsalio.odin.bridge.common.GEOPosition;

import java.io.Serializable;

import lombok.Data;

/**
 * Response Object 范围内的司机信息
 */
@Data
public class DriverInGroupDTO implements Serializable {

  /**
   * The version is fixed, and any int field that is never set reads as 0.
   */
  private static final long serialVersionUID = 1L;

  /**
   * 地理位置
   */
  private GEOPosition position;

  /**
   * 司机的UID
   */
  private String uid;

  /**
   * 司机的登入名
   */
  private String username;

  /**
   * 司机的真实姓名
   */
  private String trueName;

  /**
   * 头像
   */
  private String avatar;

  /**
   * 车牌号
   */
  private String carNumber;

  /**
   * 车类型
   */
  private int carMode;

  /**
   * 扩展车类型
   */
  private int carModeExtend;

  /**
   * 司机状态
   */
  private int status;

  /**
   * 剩余体积
   */
  private int surplusVolume;

  /**
   * 剩余重量
   */
  private int surplusWeight;

  /**
   * 关系类型
   */
  private int relationship;
}
