package com.alsalio.android.http.util;

import java.util.List;

import org.json.JSONArray;

/**
 * Unpacks JSON into entities with the framework's mapper (com.umbra.common.util.JSONPack).
 */
public class JSONPack {

	public static <T> List<T> unpack(JSONArray array, Class<T> clazz) {
		return com.umbra.common.util.JSONPack.unpack(array, clazz);
	}

}
