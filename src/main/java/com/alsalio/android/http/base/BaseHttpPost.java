/*
 * Base for form POST requests: sets the urlencoded Content-Type and a timeout of 30000, and builds
 * the body either from a map or from a Parameter's public fields.
 */
package com.alsalio.android.http.base;

import android.net.Uri;

import com.koushikdutta.async.http.body.StringBody;

import java.lang.reflect.Field;
import java.util.Map;

public abstract class BaseHttpPost extends BaseHttpRequest {
	
	public static final String METHOD = "POST";

	public BaseHttpPost(String uri) {
		super(Uri.parse(uri), METHOD);
		addHeader("Content-Type", "application/x-www-form-urlencoded");
		setTimeout(30000);
	}
	
	/**
	 * Joins entries in the map's key order as key=value with "&", encoding only the value, so {a:
	 * "x y"} becomes "a=x%20y"; a null value becomes the text "null". A null map leaves the body
	 * unchanged.
	 */
	public void setParameters(Map<String, Object> parameters) {
		if (parameters != null) {
			StringBuilder sb = new StringBuilder();
			boolean isFirst = true;
			for (String key : parameters.keySet()) {
				if (!isFirst) {
					sb.append("&");
				}
				sb.append(key).append("=").append(Uri.encode(String.valueOf(parameters.get(key))));
				isFirst = false;
			}
			StringBody body = new StringBody(sb.toString());
			setBody(body);
		}
	}
	
	/**
	 * Uses public fields, inherited ones included, in reflection order, and passes the joined text
	 * to the library's setBody overload through super.
	 */
	public void setBody(Parameter params) throws IllegalAccessException {
		if (params != null) {
			StringBuilder builder = new StringBuilder();
			Field[] fields = params.getClass().getFields();
			boolean isFirst = true;
			for (Field field : fields) {
				String name = field.getName();
				String value = String.valueOf(field.get(params));
				if (!isFirst) {
					builder.append("&");
				}
				builder.append(name).append("=").append(Uri.encode(value));
				isFirst = false;
			}
			StringBody body = new StringBody(builder.toString());
			super.setBody(body);
		}
	}
	
}
