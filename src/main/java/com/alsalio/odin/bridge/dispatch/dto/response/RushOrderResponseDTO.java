/*
 * Holds the result of a rush-order call: avatar, points and name of the driver now grabbing, plus
 * avatar, UID, points and name of the order's owner, all as Lombok-generated bean properties.
 */
package com.alsalio.odin.bridge.dispatch.dto.response;

import java.io.Serializable;

import lombok.Data;

/**
 * Response Object 抢单后的返回
 */
@Data
public class RushOrderResponseDTO implements Serializable {

  /**
   * A fixed version stops Java serialization from deriving one from the class shape.
   */
  private static final long serialVersionUID = 1L;

  /**
   * 当前抢单司机的头像
   */
  private String currentDriverAvatar;

  /**
   * 当前抢单司机的积分
   */
  private int currentDriverPoints;

  /**
   * 当前抢单司机的名称
   */
  private String currentDriverName;

  /**
   * 订单所属司机的头像
   */
  private String orderOwnerDriverAvatar;

  /**
   * 订单所属司机的UID
   */
  private String orderOwnerDriverUid;

  /**
   * 订单所属司机的积分
   */
  private int orderOwnerDriverPoints;

  /**
   * 订单所属司机的名称
   */
  private String orderOwnerDriverName;
}
