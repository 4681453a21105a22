/*
 * Parses a driver-location response and dispatches to one of two abstract callbacks. A state of 0
 * leads to reading a nested "data" object, whose latitude and longitude become a LatLng for the
 * success callback. Any other state passes the "msg" text to the failure callback. A JSON parse
 * error also reaches the failure callback, with a fixed message.
 */
package com.alsalio.normandie.biz.map;

import com.amap.api.maps.model.LatLng;
import com.alsalio.android.http.base.BaseHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GetDriverLocationHandler implements BaseHttpRequest.OnCompletedListener {

	@Override
	public void onCompleted(JSONObject json) {
		// The object is serialised and parsed again, so the code below works on a separate copy.
		String jsonString = json.toString();
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(jsonString);
			if(jsonObj != null){
				// optInt yields 0 when "state" is missing, so a response without that key takes
				// the success branch.
				int state = jsonObj.optInt("state");
				if(0 == state){
					// optString returns an empty string rather than null when "data" is absent.
					// Parsing that empty string throws JSONException and ends in the failure
					// callback.
					String dataString = jsonObj.optString("data");
					if(dataString != null){
						JSONObject data = new JSONObject(dataString);
						if(data != null){
							// optDouble yields NaN for a missing or non-numeric key, and that NaN
							// is passed into the LatLng unchanged.
							double longitude = data.optDouble("longitude");
							double latitude = data.optDouble("latitude");
							LatLng locationEntity = new LatLng(latitude, longitude);
							getDriverLocationSuccess(locationEntity);
						}
					}
				}else {
					String msg = jsonObj.optString("msg");
					getDriverLocationFailt(msg);
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
			getDriverLocationFailt("无法解析服务器数据");
		}
	}
	public abstract void getDriverLocationSuccess(LatLng locationEntity);
	public abstract void getDriverLocationFailt(String msg);
}
