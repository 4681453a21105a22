/*
 * Fetches top advertisement data from the appconfig service and caches it in shared preferences as
 * a JSON array string, keyed by city code. Call setCityCode before the response arrives, because
 * onAfterExecute reads the cityCode field. The key is "adImageJson" followed by the code, e.g.
 * code 310 gives "adImageJson310"; without a set code the field stays 0 and the key is
 * "adImageJson0".
 */
package com.alsalio.normandie.network.impl.odin.setting;

import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.normandie.network.nhessian.HessianAsynModel;
import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.odin.bridge.RpcResponse;
import com.umbra.common.bridge.listener.IBaseVListener;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopAdvertiseImpl extends HessianAsynModel<RpcResponse> {
	private int cityCode;

	public TopAdvertiseImpl(HessianServiceEntity entry,
			IBaseVListener<RpcResponse> listener) {
		super(entry, HessianUrlManager.getInstance().getOdinUrl("/appconfig"), listener);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected RpcResponse onAfterExecute(int denomination, RpcResponse response)
			throws Throwable {
		Object object = response.getBody();
		// A body that is not a List, including null, skips caching, so any value already stored
		// for the city is left as it was.
		if(object instanceof List){
			List<Map<String,Object>> datas = (List<Map<String,Object>>)object;
			castToJsonAndSave(datas, cityCode);
		}



		return super.onAfterExecute(denomination, response);
	}

	private void castToJsonAndSave(List<Map<String,Object>> datas,int cityCode){
		int datasSize = datas.size();
		String saveData = "";
		// An empty list still writes, storing an empty string under the city's key.
		if(datasSize > 0){
			JSONArray jsonArray = new JSONArray();

			try {
				for (int i = 0; i < datasSize; i++) {
					JSONObject json = new JSONObject(datas.get(i));
					jsonArray.put(i, json);
				}
				saveData = jsonArray.toString();
			} catch (JSONException e) {
				// When a JSONException occurs, saveData is still "", so an empty string is stored
				// in place of partial data.
				e.printStackTrace();
			}
		}
		SharedPreferenceUtil.setValue(String.format("%s%s", "adImageJson", cityCode), saveData);
	}
	
	/**
	 * Returns this so the city code can be set while the object is being built and submitted.
	 */
	public TopAdvertiseImpl setCityCode(int cityCode){
		this.cityCode = cityCode;
		return this;
	}
}
