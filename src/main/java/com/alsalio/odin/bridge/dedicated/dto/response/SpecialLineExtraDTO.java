/*
 * Pairs a source and target city with a price list whose elements are the nested PriceEntity type
 * of the order analysis response.
 */
package com.alsalio.odin.bridge.dedicated.dto.response;

import com.alsalio.odin.bridge.order.dto.response.OrderAnalyzeResponseDTO;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SpecialLineExtraDTO implements Serializable
{
    /**
     * 出发城市
     */
    private String sourceCity;
    /**
     * 目的城市
     */
    private String targetCity;
    /**
     * 价格
     */
    private List<OrderAnalyzeResponseDTO.PriceEntity> priceList;

}
