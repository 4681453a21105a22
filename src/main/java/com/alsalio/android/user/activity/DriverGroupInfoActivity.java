/*
 * Shows the current driver's group as label/value rows (name, driver count, captain, creation
 * time, area) and offers a way to leave the group. onCreate builds the list and at once sends
 * GetDriverGroupInfo to the "driver" service URL with the auth token and a 5-second timeout. The
 * completion callback hides the progress dialog. It then either unpacks the "data" JSON into
 * mDriverGroupEntity and rebuilds mInfos on the UI thread, or shows "msg" and closes. The leave
 * flow sends DriverQuitGroup to the "user" service and, on state 0, clears the stored driver's
 * group id. Both requests share mExceptionEvent for timeout and connection failures.
 */
package com.alsalio.android.user.activity;

import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alsalio.android.http.base.BaseHttpRequest;
import com.alsalio.android.http.user.DriverQuitGroup;
import com.alsalio.android.http.user.GetDriverGroupInfo;
import com.alsalio.android.user.R;
import com.alsalio.android.user.entity.DriverGroupEntity;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.activity.base.BaseActivityNoTitle;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.database.DriverEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.normandie.ui.dialog.SimpleAlertDialog;
import com.umbra.common.util.JSONPack;

import java.net.ConnectException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 司机车队信息页面
 */
public class DriverGroupInfoActivity extends BaseActivity {

	private static final String TAG = "DriverGroupInfoActivity";
	/**
	 * Formatter for the group creation time: a dot-separated date followed by hours and minutes.
	 */
	private static SimpleDateFormat mFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");

	private Button mLeaveBtn;
	/**
	 * Label/value rows; null until the first successful response, so the adapter reports zero rows
	 * before then.
	 */
	private List<Pair<String, String>> mInfos;
	private DriverGroupEntity mDriverGroupEntity;

	/**
	 * Reads mInfos directly; getView inflates a new baseinfo_adapter row on each call and fills
	 * its name and value text views from the pair at that position.
	 */
	private BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return mInfos == null ? 0 : mInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return mInfos == null ? null : mInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are not used; every row returns 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(DriverGroupInfoActivity.this);
			View view = inflater.inflate(R.layout.baseinfo_adapter, null);
			TextView nameValue = (TextView) view.findViewById(R.id.baseinfo_adapter_name);
			TextView dataValue = (TextView) view.findViewById(R.id.baseinfo_adapter_value);
			Pair<String, String> item = mInfos.get(position);
			nameValue.setText(item.first);
			dataValue.setText(item.second);

			return view;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		this.setTitle("车队信息");
		initView();
		sendGetDriverGroupInfoRequest();
	}

	private void initView() {
		setContentView(R.layout.layout_driver_group);
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(mAdapter);
		mLeaveBtn = (Button) findViewById(R.id.leave_btn);
		mLeaveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leaveGroup();
			}
		});
	}

	/**
	 * Builds the confirmation dialog. Its confirm action shows a progress dialog on the UI thread
	 * and then sends the quit request.
	 */
	private void leaveGroup() {
		SimpleAlertDialog alertDialog = new SimpleAlertDialog(this);
		alertDialog.setTitle("退出车队");
		alertDialog.setMessage("确定退出车队？");
		alertDialog.setConfirmButton("", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "leave driver group?");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showProgressDialog("正在发送请求...", 5000);
					}
				});

				sendLeaveGroupRequest();
			}
		});
	}

	/**
	 * The completion callback hides the progress dialog before handling the response.
	 */
	private void sendLeaveGroupRequest() {
		String url = HessianUrlManager.getInstance().get("user");
		DriverQuitGroup request = new DriverQuitGroup(url);
		request.setToken(AccountUtil.getAuthToken());
		request.setTimeout(5000);
		request.setContext(this);
		request.setOnCompletedListener(new BaseHttpRequest.OnCompletedListener() {

			@Override
			public void onCompleted(final JSONObject responseInfo) {
				hideProgressDialog();
				onLeaveGroupResponse(responseInfo);
			}
		});
		request.setOnExceptionListener(mExceptionEvent);
		request.request();
	}

	private void onLeaveGroupResponse(JSONObject obj) {
		try {
			// State 0 means success; any other state carries a server message in "msg", which is
			// shown as a toast.
			int state = obj.getInt("state");
			if (state == 0) {
				runOnUiThread(new BaseActivityNoTitle.ToaskThread("您已成功离开车队"));
				// 保存司机信息
				DriverEntity driver = BizLayer.getInstance().getUserModule().getCurrDriver();
				if (driver != null) {
					// Clearing gid and saving the driver keeps the locally stored driver record in
					// line with having left the group.
					driver.setGid(null);
					BizLayer.getInstance().getUserModule().saveOrUpdateDriver(driver);
				}
			}
			else {
				String msg = obj.getString("msg");
				runOnUiThread(new BaseActivityNoTitle.ToaskThread(msg));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Rebuilds mInfos from mDriverGroupEntity inside runOnUiThread, since the response handler may
	 * run off the UI thread, then notifies the adapter.
	 */
	protected void updateData() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mInfos = new ArrayList<Pair<String, String>>();
				mInfos.add(new Pair<String, String>("车队名称:", mDriverGroupEntity.getName()));
				mInfos.add(new Pair<String, String>("车辆数量:", "" + mDriverGroupEntity.getNumDrivers()));
				mInfos.add(new Pair<String, String>("车队队长:", mDriverGroupEntity.getCaptain()));
				// created is in seconds and Date needs milliseconds, so 1000 seconds becomes
				// 1,000,000 ms; the long literal keeps the product from overflowing int.
				Date date = new Date(mDriverGroupEntity.getCreated() * 1000L);
				mInfos.add(new Pair<String, String>("成立时间:", mFormat.format(date)));
				String address = "";
				// A group with no address shows an empty area value instead of failing.
				if (mDriverGroupEntity.getAddress() != null)
					address = mDriverGroupEntity.getAddress().getAddress();
				mInfos.add(new Pair<String, String>("所属区域:", address));
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	private void sendGetDriverGroupInfoRequest() {
		// The progress dialog gets the same 5000 ms figure as the request timeout.
		this.showProgressDialog("正在获取数据...", 5000);
		// The query parameter keeps its defaults.
		GetDriverGroupInfo.QueryParameter parameter = new GetDriverGroupInfo.QueryParameter();
		try {
			String url = HessianUrlManager.getInstance().get("driver");
			GetDriverGroupInfo request = new GetDriverGroupInfo(url, parameter);
			request.setContext(this);
			request.setToken(AccountUtil.getAuthToken());
			request.setTimeout(5000);
			request.setOnCompletedListener(new BaseHttpRequest.OnCompletedListener() {

				@Override
				public void onCompleted(final JSONObject responseInfo) {
					hideProgressDialog();
					onGetDriverGroupInfoResponse(responseInfo);
				}
			});
			request.setOnExceptionListener(mExceptionEvent);
			request.request();
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	private void onGetDriverGroupInfoResponse(JSONObject obj) {
		try {
			int state = obj.getInt("state");
			if (state == 0) {
				String data = obj.getString("data");
				mDriverGroupEntity = JSONPack.unpack(data, DriverGroupEntity.class);
				updateData();
			}
			else {
				String msg = obj.getString("msg");
				DriverGroupInfoActivity.this.runOnUiThread(new BaseActivityNoTitle.ToaskThread(msg));
				// On a non-zero state the activity closes after showing the message, since there
				// is no group to display.
				finish();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			LogManager.getInstance().printError(TAG, e.getMessage());
		}
	}

	private BaseHttpRequest.OnExceptionListener mExceptionEvent = new BaseHttpRequest.OnExceptionListener() {

		@Override
		public void onException(Exception exception) {
			// Only timeouts and connection failures hide the progress dialog and show a tip; other
			// exception types get no handling here.
			if (exception instanceof TimeoutException || exception instanceof ConnectException) {    // 超时或连接异常
				DriverGroupInfoActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideProgressDialog();
						DriverGroupInfoActivity.this.showTips("服务器未响应");
					}
				});
			}
		}
	};
}
