/*
 * Lets the driver pick which districts of the current city they accept deliveries to, and saves
 * that choice as a user setting. onCreate takes the city code from the settings module or closes
 * the screen. setupView then builds the grid and buttons before updateData reads the saved
 * selection and loadDistrict fetches the district list. The reply flows through onAddressResponse
 * into setDistriceToView, which fills districtList and pressedArray. The grid adapter, the
 * select-all toggle and the done button all share these, and pressedArray is keyed by position in
 * districtList. Saving goes through updateUserSetting and ends in onHandlerResult or onError.
 */
package com.alsalio.driver.activity.setting;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.alsalio.android.http.base.BaseHttpGet;
import com.alsalio.android.http.base.BaseHttpRequest;
import com.alsalio.android.http.user.GetAddressList;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.driver.R;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.umbra.common.bridge.pool.AsynEventException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.alsalio.normandie.utils.Constant;

public class SettingDeliveryDestination extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_delivery_destination);
		setTitle("目的区域");

		// A null or empty city code stops here with a tip and no request is sent; otherwise it
		// replaces the default mCityId.
		String cityCode = BizLayer.getInstance().getSettingModule().getCurrentCityCode();
		if(cityCode!=null&&!cityCode.equals(""))
		{
			mCityId=cityCode;
			Log.e("cityCode", mCityId);
		}
		else
		{
			showTips("无法获取当前城市，此功能暂无法使用");
			finish();
			return;
		}
		
		// setupView must run first because it creates the lists, the sparse array and the adapter
		// that the district response later fills.
		setupView();
		updateData();
	}

	private void setupView() {
		// 目的区域列表
		gridView = (GridView) findViewById(R.id.destination_gridview);
		adapter = new GridAdapter();
		districtList = new ArrayList<String>();
		choosedDistrictList = new ArrayList<String>();
		pressedArray = new SparseBooleanArray();
		gridView.setAdapter(adapter);

		// 全选按钮
		selectAllBtn = (TextView) findViewById(R.id.destination_select_all);
		// Sets every position from 0 to districtList.size()-1 to the same value and keeps the
		// button's selected flag and label in step with that state.
		selectAllBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (selectAllBtn.isSelected()) { // 取消全选
					selectAllBtn.setSelected(false);
					selectAllBtn.setText("全选");
					for (int i = 0; i < districtList.size(); i++) {
						pressedArray.put(i, false);
					}
				} else { // 全选
					selectAllBtn.setSelected(true);
					selectAllBtn.setText("取消全选");
					for (int i = 0; i < districtList.size(); i++) {
						pressedArray.put(i, true);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});

		getRightButton().setVisibility(View.VISIBLE);
		getRightButton().setText("完成");
		getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no districts loaded there is nothing to save, so the screen closes without
				// touching the setting.
				if (districtList.size() == 0) {
					finish();
					return;
				}

				// keyAt maps each checked entry back to its index in districtList, so names are
				// collected in the sparse array's key order.
				JSONArray array = new JSONArray();
				for (int i = 0; i < pressedArray.size(); i++) {
					if (pressedArray.valueAt(i)) {
						array.put(districtList.get(pressedArray.keyAt(i)));
					}
				}
				if (array.length() == 0) {
					showTips("请至少选择1个区域");
				} else {
					JSONObject object = new JSONObject();
					try {
						// The array is stored as its string form, so choosing districts A and B
						// sends {"district":"[\"A\",\"B\"]"}, a string inside the object rather
						// than a nested array.
						object.put("district", array.toString());
						updateSetting(object.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	protected void updateData() {
		// The earlier selection is a JSON array string read under the key ddlides;
		// setDistriceToView matches it against the fetched districts.
		choosedDistrictJson = SharedPreferenceUtil.getString("ddlides"); 
		String cityid= mCityId;
		loadDistrict(cityid);
	}

	/**
	 * Sends a GET for the city's addresses. On success the progress dialog is hidden and the JSON
	 * goes to onAddressResponse; on failure a retry tip is posted to the UI thread.
	 */
	private void loadDistrict(final String cityid){
		
		showProgressDialog("正在加载...",10000L);
		try {
			GetAddressList.QueryParameter parameter=new GetAddressList.QueryParameter();
			parameter.cityid=cityid;
			BaseHttpGet request=new GetAddressList(HessianUrlManager.getInstance().get("address"), parameter);
			request.setOnCompletedListener(new BaseHttpRequest.OnCompletedListener() {
				
				@Override
				public void onCompleted(JSONObject jsonObject) {
					Log.e("address",jsonObject.toString());
					hideProgressDialog();
					onAddressResponse(cityid, jsonObject);
				}
			});

			request.setOnExceptionListener(new BaseHttpRequest.OnExceptionListener() {
				
				@Override
				public void onException(Exception e) {
					hideProgressDialog();
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showTips("加载失败，请检查网络后重试");
						}
					});
				}
			});
			request.request();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
		}
	}
	
	/**
	 * Reads state and msg before branching, so a reply missing either key throws JSONException,
	 * which is only printed and leaves the grid unchanged. State 0 stores the data object and
	 * renders it; any other state shows msg as a tip, both via runOnUiThread because views are
	 * touched.
	 */
	private void onAddressResponse(String cityid,JSONObject jsonObject) {
		try {
			final int state=jsonObject.getInt("state");
			final String msg=jsonObject.getString("msg");
			if(state==0){
				mDataSource=jsonObject.getJSONObject("data");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setDistriceToView();
					}
				});
			}
			else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showTips(msg);
					}
				});
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * District names are taken from this object's keys; its values are not read here.
	 */
	private JSONObject mDataSource;

	private void setDistriceToView(){
		// 将数据显示到View
		districtList.clear();
		Iterator<String> it = mDataSource.keys();
		while (it.hasNext()) {
			String area = it.next();
			districtList.add(area);
		}

		// An empty saved value means no earlier choice, so every district starts checked.
		if (choosedDistrictJson.equals("")) { // 之前没有过设置
			for (int i = 0; i < districtList.size(); i++) {
				pressedArray.put(i, true);
			}
			selectAllBtn.setSelected(true);
			selectAllBtn.setText("取消全选");
		} else {
			try {
				// A fetched district is checked only if its name is in the saved array, and saved
				// names no longer offered are ignored. For example, saved ["A"] with fetched A and
				// B checks position 0 and clears position 1.
				JSONArray jsonArray = new JSONArray(choosedDistrictJson);
				for (int i = 0; i < jsonArray.length(); i++) {
					choosedDistrictList.add(jsonArray.getString(i));
				}

				for (int i = 0; i < districtList.size(); i++) {
					if (choosedDistrictList.contains(districtList.get(i))) {
						pressedArray.put(i, true);
					} else {
						pressedArray.put(i, false);
					}
				}

				setUpSelectedAllBtn();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Redraws the grid so getView reads the rebuilt pressedArray.
		adapter.notifyDataSetChanged();
	}

	GridView gridView;
	GridAdapter adapter;
	private List<String> districtList;
	private String choosedDistrictJson;
	private List<String> choosedDistrictList;
	/**
	 * Checked state per grid position; a missing key counts as unchecked.
	 */
	private SparseBooleanArray pressedArray;
	TextView selectAllBtn;

	class GridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return districtList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return districtList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {
			final View view;
			// A recycled cell is reused, so the text, selected state and click listener are all
			// rebound below to match the new position.
			if (arg1 == null) {
				view = LayoutInflater.from(SettingDeliveryDestination.this).inflate(R.layout.activity_setting_delivery_destination_item,
						null);
			} else {
				view = arg1;
			}

			final TextView districtView = (TextView) view.findViewById(R.id.district_name);
			districtView.setText(districtList.get(position));
			if(pressedArray.get(position,false)){
				districtView.setSelected(true);
			}
			else {
				districtView.setSelected(false);
			}
			districtView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
			
					// Flips the stored flag and the cell's selected look together, then
					// re-evaluates the select-all button.
					if(pressedArray.get(position, false)) {
						districtView.setSelected(false);
						pressedArray.put(position, false);
						setUpSelectedAllBtn();
					}else {
						districtView.setSelected(true);
						pressedArray.put(position, true);
						setUpSelectedAllBtn();
					}
				}
			});

			return view;
		}

	}
	
	/**
	 * Shows 全选 as soon as any key from 0 to size-1 is unchecked and shows 取消全选 only when all are
	 * checked. On an empty array the loop does nothing and the button ends selected.
	 */
	private void setUpSelectedAllBtn() {
		for (int i = 0; i < pressedArray.size(); i++) {
			if (!pressedArray.get(i, false)) {
				selectAllBtn.setSelected(false);
				selectAllBtn.setText("全选");
				return;
			}
		}
		selectAllBtn.setSelected(true);
		selectAllBtn.setText("取消全选");
	}

	/**
	 * Shows a progress dialog and hands the JSON string to the settings module, passing this
	 * activity to receive the result or error callback.
	 */
	private void updateSetting(String settingStr) {
		Log.e("settingStr", settingStr);
		showProgressDialog("正在设置", 30000L);
		// UPDATE_USER_SETTING is the message id that onHandlerResult matches to recognise this save.
		BizLayer.getInstance().getSettingModule().updateUserSetting(settingStr, Constant.IBaseVListenerWhat.UPDATE_USER_SETTING, this);
	}

	@Override
	public void onHandlerResult(int msgId, Object result) {
		super.onHandlerResult(msgId, result);
		switch (msgId) {
		// A successful save reports RESULT_OK to the caller and closes the screen.
		case Constant.IBaseVListenerWhat.UPDATE_USER_SETTING:
			showTips("设置成功");
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	@Override
	public void onError(int msgId, String errormsg, AsynEventException ex) {
		super.onError(msgId, errormsg, ex);
		// Any failing request, whatever its msgId, only shows the error text, and the screen stays
		// open for another attempt.
		showTips(errormsg);
	}
	/**
	 * Default city id, used only until onCreate replaces it with the settings module's code.
	 */
	private String mCityId="179";
	private final static long CITY_VALIDATE_TIME = 3600000;

}
