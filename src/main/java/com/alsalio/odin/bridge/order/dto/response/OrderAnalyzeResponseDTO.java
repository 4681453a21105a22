/*
 * Carries an order analysis result: a long-distance flag, a list of price options, special-line
 * and yellow-pages amounts, take and give cargo discounts with their descriptions, and a state
 * with a message.
 */
package com.alsalio.odin.bridge.order.dto.response;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 订单分析返回参数
 */
@Data
public class OrderAnalyzeResponseDTO implements Serializable{
    private static final long serialVersionUID = 1L;
    private boolean longDistance;
    private List<PriceEntity> priceList;
    private int specialLineAmount;
    private int yellowPagesAmount;
    private int takeCargoDiscount;
    private int giveCargoDiscount;
    private String takeCargoDiscountDesc;
    private String giveCargoDiscountDesc;
    private int state;
    private String message;

    /**
     * Each entry in priceList is one of these serializable rows, pairing a price key with pay
     * type, publish mode, price parts and discount.
     */
    @Data
    public static class PriceEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        private String pricePublicKey;
        private int payType;
        private int publishMode;
        private int priceAdditional;
        private int priceBasic;
        private int priceTotal;
        private int discount;
    }
}
