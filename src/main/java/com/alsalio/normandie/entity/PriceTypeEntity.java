/*
 * Converts a price-analysis response DTO into a serializable entity. The entity holds the
 * long-distance flag, the special-line and yellow-pages amounts, a state value, one PriceBean per
 * price option and two discount descriptions. parseToPriceEntity returns null for anything that is
 * not an OrderAnalyzeResponseDTO; otherwise it copies the fields one to one.
 */
package com.alsalio.normandie.entity;

import com.alsalio.odin.bridge.order.dto.response.OrderAnalyzeResponseDTO;
import com.umbra.common.util.ValidateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PriceTypeEntity implements Serializable {

    /**
     * Null when the response has no price list; otherwise one bean per entry, in response order.
     */
    public List<PriceBean> priceBeanList;

    public boolean longDistance;
    public int specialLineAmount;
    public int yellowPagesAmount;

    public int state;

    public String discountTakePrice;
    public String discountGivePrice;

    /**
     * Serializable copy of one price option from the response.
     */
    public static class PriceBean implements Serializable {

        public int priceAdditional;
        public int priceBasic;
        public int priceTotal;
        public int payType;
        public int publishMode;
        public String pricePublicKey;

        public static final long serialVersionUID = 1L;

        /**
         * Private, so the factory is the only place shown that writes it.
         */
        private double discount;

    }

    /**
     * Returns null for a null or wrongly typed argument. Amounts and state are copied unchanged.
     */
    public static PriceTypeEntity parseToPriceEntity(Object object) {
        PriceTypeEntity mPriceTypeEntity = null;
        if (object instanceof OrderAnalyzeResponseDTO) {
            OrderAnalyzeResponseDTO priceTypeTemp = (OrderAnalyzeResponseDTO) object;
            mPriceTypeEntity = new PriceTypeEntity();
            mPriceTypeEntity.longDistance = priceTypeTemp.isLongDistance();
            mPriceTypeEntity.specialLineAmount = priceTypeTemp.getSpecialLineAmount();
            mPriceTypeEntity.yellowPagesAmount = priceTypeTemp.getYellowPagesAmount();
            mPriceTypeEntity.state = priceTypeTemp.getState();
            if (priceTypeTemp.getPriceList() != null) {
                int size = priceTypeTemp.getPriceList().size();
                List<PriceBean> list = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    OrderAnalyzeResponseDTO.PriceEntity entity = priceTypeTemp.getPriceList().get(i);
                    PriceBean priceBean = new PriceBean();
                    priceBean.payType = entity.getPayType();
                    priceBean.priceAdditional = entity.getPriceAdditional();
                    priceBean.priceBasic = entity.getPriceBasic();
                    priceBean.pricePublicKey = entity.getPricePublicKey();
                    priceBean.priceTotal = entity.getPriceTotal();
                    priceBean.publishMode = entity.getPublishMode();
                    priceBean.discount = entity.getDiscount();
                    list.add(priceBean);
                }
                mPriceTypeEntity.priceBeanList = list;
            }
            // Each description is stored only when it is non-empty and otherwise stays null.
            // discountGivePrice is read from the take-cargo description and discountTakePrice from
            // the give-cargo one.
            if (!ValidateUtil.validateEmpty(priceTypeTemp.getTakeCargoDiscountDesc())) {
                mPriceTypeEntity.discountGivePrice = priceTypeTemp.getTakeCargoDiscountDesc();
            }

            if (!ValidateUtil.validateEmpty(priceTypeTemp.getGiveCargoDiscountDesc())) {
                mPriceTypeEntity.discountTakePrice = priceTypeTemp.getGiveCargoDiscountDesc();
            }
        }
        return mPriceTypeEntity;
    }


}
