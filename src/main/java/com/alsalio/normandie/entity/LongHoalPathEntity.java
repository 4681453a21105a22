/*
 * Extracts map data from an order transport trace response: the route polyline, the driver point
 * and the numbered address points. Each method accepts any object and returns its default when the
 * object is not an OrderTransportTraceResponseDTO. Points are parsed one at a time, so a bad point
 * is skipped without dropping the rest.
 */
package com.alsalio.normandie.entity;

import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.odin.bridge.order.dto.response.OrderTransportTraceResponseDTO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LongHoalPathEntity {

	/**
	 * 获取绘制路线
	 */
	public static List<KDLocationEntity> getPathes(Object objects) {

		List<KDLocationEntity> pathes = new ArrayList<KDLocationEntity>();
		if (objects instanceof OrderTransportTraceResponseDTO) {

			OrderTransportTraceResponseDTO dto = (OrderTransportTraceResponseDTO) objects;
			// 每段为 "lng,lat;lng,lat;..." 格式
			List<String> list = dto.getLineList();

			// A null line list returns null, while a non-trace object returns an empty list, so
			// callers can get either.
			if (list == null) {
				pathes = null;
			} else {
				int size = list.size();
				for (int i = 0; i < size; i++) {
					String[] obj = list.get(i).split(";");
					int size1 = obj.length;
					for (int j = 0; j < size1; j++) {
						// For "116.3,39.9", value[0] gives lng 116.3 and value[1] gives lat 39.9;
						// a point with no comma or with non-numeric text throws, is caught and
						// skipped.
						String[] value = obj[j].split(",");
						KDLocationEntity entity = new KDLocationEntity();
						try {
							entity.lat = Double.parseDouble(value[1]);
							entity.lng = Double.parseDouble(value[0]);
							pathes.add(entity);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		return pathes;
	}

	/**
	 * 获取车点
	 */
	public static KDLocationEntity getDriverPoint(Object objects) {
		KDLocationEntity pointTarge = null;
		if (objects instanceof OrderTransportTraceResponseDTO) {
			OrderTransportTraceResponseDTO dto = (OrderTransportTraceResponseDTO) objects;
			String string = dto.getDrvierPoint();
			// Null or blank text returns null, as does a string with no parseable point.
			if (string == null || "".equals(string.trim())) {

			} else {
				String[] obj = string.split(";");
				int size1 = obj.length;
				for (int j = 0; j < size1; j++) {
					String[] value = obj[j].split(",");
					KDLocationEntity entity = new KDLocationEntity();
					try {
						entity.lat = Double.parseDouble(value[1]);
						entity.lng = Double.parseDouble(value[0]);
						pointTarge = entity;
						// 返回第一个能解析的点
						return pointTarge;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		return pointTarge;
	}

	/**
	 * 获取地址点
	 */
	public static List<AdKDLatLng> getAddressPoint(Object objects) {
		List<AdKDLatLng> pathes = new ArrayList<LongHoalPathEntity.AdKDLatLng>();
		if (objects instanceof OrderTransportTraceResponseDTO) {

			OrderTransportTraceResponseDTO dto = (OrderTransportTraceResponseDTO) objects;
			String point = dto.getAddressPoints();
			if (point == null) {
				pathes = null;
			} else {
				try {
					// Each element should be an object with lat, lng and id; a missing lat or lng
					// reads as NaN and a missing id as 0, and non-object elements are skipped.
					// Malformed JSON throws here, before anything is added, so the list stays
					// empty.
					JSONArray array = new JSONArray(point);
					if (array != null) {
						int count = array.length();
						for (int i = 0; i < count; i++) {
							JSONObject object = array.optJSONObject(i);
							if (object != null) {
								AdKDLatLng latLng = new AdKDLatLng();
								latLng.lat = object.optDouble("lat");
								latLng.lng = object.optDouble("lng");
								latLng.position = object.optInt("id");
								pathes.add(latLng);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

		return pathes;
	}

	public static class AdKDLatLng {
		public double lat;
		public double lng;
		public int position;// 起始终点
	}
}
