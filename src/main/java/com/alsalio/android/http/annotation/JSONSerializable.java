/*
 * Base for serializable objects whose JSON form comes from JSONPack.create(this) and also serves
 * as their toString text.
 */
package com.alsalio.android.http.annotation;

import com.umbra.common.util.JSONPack;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class JSONSerializable implements Serializable {

	public JSONObject toJSONObject() {
		return JSONPack.create(this);
	}
	
	public String toString() {
		return toJSONObject().toString();
	}
	
}
