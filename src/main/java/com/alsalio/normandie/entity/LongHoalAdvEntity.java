/*
 * Maps one yellow-pages DTO into a list entity of kind 2, optionally carrying the yellow-pages
 * section header.
 */
package com.alsalio.normandie.entity;

import com.alsalio.odin.bridge.dedicated.dto.YellowPagesIndexDTO;

import java.io.Serializable;

public class LongHoalAdvEntity extends BaseInterCityLineEntity implements
		Serializable {
	public String id;
	public String name;
	public String intro;
	public String phone;
	public String address;
	public double lat;
	public double lng;

	/**
	 * A null DTO gives null; otherwise its position must be non-null, and the header is set only
	 * when bList is true.
	 */
	public static LongHoalAdvEntity parseToLongHoalAdvSingle(
			YellowPagesIndexDTO dto, boolean bList) {

		LongHoalAdvEntity entity = null;
		if (dto != null) {
			entity = new LongHoalAdvEntity();
			entity.address = dto.getAddress();
			entity.name = dto.getName();
			entity.id = dto.getYellowPagesId();
			entity.intro = dto.getIntro();
			entity.phone = dto.getPhone();
			entity.lat = dto.getPosition().getLat();
			entity.lng = dto.getPosition().getLng();
			entity.soureType = 2;
			if (bList)
				entity.topText = "专线黄页推荐";
		}

		return entity;
	}
}
