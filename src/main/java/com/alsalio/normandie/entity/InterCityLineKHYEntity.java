/*
 * Builds a price summary for one line from a SpecialLineExtraDTO: it copies the city names, wraps
 * every price entry into a PriceTypeEntity marked not long-distance, and picks out the display
 * price.
 */
package com.alsalio.normandie.entity;

import com.alsalio.odin.bridge.dedicated.dto.response.SpecialLineExtraDTO;
import com.alsalio.odin.bridge.order.dto.response.OrderAnalyzeResponseDTO;

import java.util.ArrayList;

public class InterCityLineKHYEntity extends BaseInterCityLineEntity {

	public String sourceCityName; // 始发城市
	public String targetCityName; // 目的城市
	public int price;// 服务价格

	public PriceTypeEntity mPriceList;

	public static InterCityLineKHYEntity parseToKHYSpecial(
			SpecialLineExtraDTO dto) {
		InterCityLineKHYEntity entity = new InterCityLineKHYEntity();

		entity.sourceCityName = dto.getSourceCity();
		entity.targetCityName = dto.getTargetCity();
		entity.soureType = 3;

		entity.mPriceList = new PriceTypeEntity();
		entity.mPriceList.longDistance = false;

		// The DTO's price list must be non-null; an empty list leaves the bean list empty and
		// price at 0.
		int size = dto.getPriceList().size();

		entity.mPriceList.priceBeanList = new ArrayList<PriceTypeEntity.PriceBean>();
		for (int i = 0; i < size; i++) {
			OrderAnalyzeResponseDTO.PriceEntity priceEntity = dto
					.getPriceList().get(i);
			PriceTypeEntity.PriceBean bean = new PriceTypeEntity.PriceBean();
			bean.payType = priceEntity.getPayType();
			bean.priceAdditional = priceEntity.getPriceAdditional();
			bean.priceBasic = priceEntity.getPriceBasic();
			bean.pricePublicKey = priceEntity.getPricePublicKey();
			bean.priceTotal = priceEntity.getPriceTotal();
			bean.publishMode = priceEntity.getPublishMode();

			entity.mPriceList.priceBeanList.add(bean);

			// Only payType 1 sets price; if several entries have payType 1 the last one wins, and
			// with none price stays 0.
			if (priceEntity.getPayType() == 1) {
				entity.price = priceEntity.getPriceTotal();
			}

		}

		return entity;
	}
}
