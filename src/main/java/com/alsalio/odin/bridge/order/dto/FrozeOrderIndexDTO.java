/*
 * One order in the grab pool: its ids, title, long-distance flag, amounts and address list. Lombok
 * @Data generates the accessors, equals, hashCode and toString.
 */
package com.alsalio.odin.bridge.order.dto;

import com.alsalio.odin.bridge.common.AddressNode;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 抢单池里的订单
 */
@Data
public class FrozeOrderIndexDTO implements Serializable {

    /**
     * Fixed so that serialized copies stay compatible while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Numeric id, held apart from the string orderId and orderNumber.
     */
    private int id;
    // 是否长途
    private boolean longDistance;
    private String orderId;
    private String orderNumber;
    private String title;
    // 实际订单金额
    private int price;
    // 冻结
    private int froze;
    // 地址列表
    private List<AddressNode> addressList;

}
