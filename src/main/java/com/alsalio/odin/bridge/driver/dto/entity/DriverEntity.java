/*
 * Stores a driver's base record: position, identity, city code and name, avatar, plate, vehicle
 * types and certificate type. Unlike DriverInGroupDTO, it carries no status, remaining capacity or
 * relationship fields.
 */
package com.alsalio.odin.bridge.driver.dto.entity;

import com.alsalio.odin.bridge.common.GEOPosition;

import java.io.Serializable;

import lombok.Data;

/**
 * 司机信息
 */
@Data
public class DriverEntity implements Serializable {

  /**
   * The version is fixed, and the int codes default to 0 when they are not set.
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
   * 城市编号
   */
  private int cityCode;

  /**
   * 城市名称
   */
  private String cityName;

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
   * 证件类型
   */
  private int certificateType;
}
