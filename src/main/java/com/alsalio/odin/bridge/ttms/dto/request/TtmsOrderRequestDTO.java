/*
 * Carries one order request: the shipper, a list of consignees, cargo, inbound and outbound fees,
 * collection and receipt flags and a note, with accessors from Lombok's @Data.
 */
package com.alsalio.odin.bridge.ttms.dto.request;

import com.alsalio.odin.bridge.common.AddressNode;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class TtmsOrderRequestDTO implements Serializable {
    /**
     * 订单取件或送达时间
     */
    private Integer deliveryTime;
    /**
     * 商家订单号
     */
    private String customerOrderNumber;
    /**
     * 发货人信息
     */
    private AddressNode consigner;
    /**
     * 收货人信息
     */
    private List<AddressNode> consignees;
    /**
     * 货物信息
     */
    private CargoEntity cargo;
    /**
     * 费用项目
     */
    private FreightEntity freightIn;
    /**
     * Outbound fee, with the same payType and amount shape as freightIn.
     */
    private FreightEntity freightOut;
    /**
     * 代收付款
     */
    private Integer paymentCollect;
    /**
     * 需回执
     */
    private Integer needReceipt;
    /**
     * 回执份数
     */
    private Integer receiptCount;

    /**
     * Free-text remark on the order.
     */
    private String note;

    /**
     * Inner, not static: each instance needs an enclosing order, created as order.new
     * CargoEntity().
     */
    @Data
    public class CargoEntity implements Serializable {
        /**
         * 货物名称
         */
        private String name;
        /**
         * 货物数量
         */
        private Integer quantity;
        /**
         * 货物重量
         */
        private Double weight;
        /**
         * 货物体积
         */
        private Double volume;
        /**
         * 货物型号
         */
        private String productModel;
    }

    /**
     * Fee item made of an integer pay type code and an integer amount; both are Integer, so either
     * may be null.
     */
    @Data
    public class FreightEntity implements Serializable {
        /**
         * 费用类型
         */
        private Integer payType;
        /**
         * 费用金额
         */
        private Integer amount;
    }
}
