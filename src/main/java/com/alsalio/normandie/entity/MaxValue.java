/*
 * Reads same-city and long-distance upper limits for volume, weight and item count from a string
 * map of settings.
 */
package com.alsalio.normandie.entity;

import java.util.HashMap;

public class MaxValue {
	public double maxVolume;// 同城体积最大
	public double maxWeight;// 同城重量最大
	public double maxvolumeLong;// 跨城体积最大
	public double maxWeigthLong;// 跨城重量最大
	public double maxCountLong;// 跨城件数最大

	/**
	 * Any failure returns null instead of a partial object: a non-map or null object, a missing
	 * key (parseDouble on null) or non-numeric text all throw and are caught.
	 */
	public static MaxValue parseToMaxValue(Object object) {
		MaxValue mMax = new MaxValue();
		try {
			HashMap<String, String> map = (HashMap<String, String>) object;

			mMax.maxVolume = Double.parseDouble(map
					.get("crosstown.max.volume"));
			mMax.maxWeight = Double.parseDouble(map.get("crosstown.max.weight"));

			mMax.maxvolumeLong = Double.parseDouble(map
					.get("longdistance.max.volume"));
			mMax.maxWeigthLong = Double.parseDouble(map
					.get("longdistance.max.weight"));
			mMax.maxCountLong = Double.parseDouble(map
					.get("longdistance.max.itemcount"));
		} catch (Exception e) {
			e.printStackTrace();
			mMax = null;
		}

		return mMax;
	}
}
