/*
 * Serializable province record whose name and city list map to the JSON keys "province" and
 * "cities". setCityList unpacks a raw JSON array into CityEntity4Province items. If that fails, it
 * logs the error and leaves the current list in place.
 */
package com.alsalio.android.user.entity;

import com.alsalio.android.http.annotation.PackField;
import com.alsalio.android.user.util.LogManager;
import com.umbra.common.util.JSONField;
import com.umbra.common.util.JSONPack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 
 * 省城市信息
 * 
 */
public class ProvinceEntity implements Serializable{
	
	private static String TAG = ProvinceEntity.class.getSimpleName();

	@PackField
	@JSONField(name = "province")
	private String province;// 省份名称
	
	@PackField(type = "list")
	@JSONField(name = "cities")
	private List<CityEntity4Province> cityEntitys = new ArrayList<CityEntity4Province>();

	public List<CityEntity4Province> getCityEntitys() {
		return cityEntitys;
	}

	public void setCityEntitys(List<CityEntity4Province> cityEntitys) {
		this.cityEntitys = cityEntitys;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}
	
	public void setCityList(JSONArray jsonArray){
		List<CityEntity4Province> entities;
		try {
			// On an exception, cityEntitys keeps its earlier contents, and the message is logged
			// under this class's simple name.
			entities = JSONPack.unpack(jsonArray, CityEntity4Province.class);
			this.cityEntitys = entities;

		} catch (Exception e) {
			e.printStackTrace();
			LogManager.getInstance().printError(TAG, e.getMessage());
		}
	}
	
}
