/*
 * Shows an order the system pushed to the driver, counts down to its receive timeout while ringing
 * and vibrating, and lets the driver accept it with one tap. onCreate binds the views, wires the
 * accept listener, then initData fills the screen from the "order" intent extra and starts the
 * countdown. The accept layout's clickable flag is shared state: a tap clears it, and both the
 * per-second tick and the delayed timeout save check it. So once a request is sent, the countdown
 * stops and the timeout path no longer writes state 20. A state-0 TakeOrder reply stores the order
 * as state 2, posts an OrderStateEvent, opens order detail and finishes; other outcomes finish
 * with a tip, and a matching cancel event (state 32) stops the alerts and disables the button.
 */
package com.alsalio.driver.activity.order;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.alsalio.android.http.base.BaseHttpRequest;
import com.alsalio.android.http.order.TakeOrder;
import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.android.user.evnet.KDEvent;
import com.alsalio.android.user.evnet.OrderStateEvent;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.driver.KDApplication;
import com.alsalio.driver.R;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.order.OrderDao;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.alsalio.normandie.service.PushManager;
import com.alsalio.normandie.ui.dialog.SimpleAlertDialog;
import com.alsalio.normandie.utils.OrderHelper;
import com.umbra.common.util.DensityUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统派单接单界面
 */
public class SystemSendOrderActivity extends BaseActivity {

	/**
	 * Tag passed to LogManager when this page opens.
	 */
	private static final String TAG = SystemSendOrderActivity.class.getSimpleName();
	private TextView tvStart; //起点
	private TextView tvEnd; //终点
	private ProgressDialog pd; //加载条
	private RelativeLayout rob_relayout; //立即抢单	
	private LinearLayout layout_middle, layoutNote;
	private TextView tvTime,tvNote,tvCarType,tvReward,tvAmount,tvDistance,tvTitleType;
	/**
	 * Created with the activity, so countdown and timeout runnables run on the main thread.
	 */
	private Handler handler = new Handler();
	private OrderEntity mOrderEntity; // 订单实体
	/**
	 * Absolute wall-clock time in milliseconds at which the offer expires; time_out holds the
	 * order's receive timeout in seconds.
	 */
	private long end_time;
	private int time_out;
	private SimpleAlertDialog mAlertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_system_send);
		
		// setupView must run first, because addListener and initData use the fields it binds.
		setupView();
		addListener();

		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Without an "order" extra the method returns here, so no countdown, ring or vibration
		// ever starts.
		mOrderEntity = (OrderEntity) getIntent().getSerializableExtra("order");

		LogManager.getInstance().println(TAG, "系统派单");

		if (mOrderEntity == null)
			return;

		PushManager.getInstance().receiptMessage(mOrderEntity.getOrderid());

		//同时显示首尾站点
		List<AddressEntity> mAddressEntity =  OrderHelper.sortAddressEntitys(mOrderEntity.getAddressList());
		// Start and end need at least two stops after sorting: the first is the start and the last
		// is the end.
		if (mAddressEntity != null && mAddressEntity.size() >= 2) {
			AddressEntity startAddress = mAddressEntity.get(0);
			AddressEntity endAddress = mAddressEntity.get(mAddressEntity.size() - 1);
			tvStart.setText(startAddress.getName());
			tvEnd.setText(endAddress.getName());
		}

		//积分
		if(mOrderEntity.getPoints() > 0) {
			((TextView)findViewById(R.id.rob_order_detail_tv_points)).setText(""+mOrderEntity.getPoints());
		} else {
			// The points row is hidden when points are zero or negative.
			findViewById(R.id.rob_order_detail_layout_points).setVisibility(View.GONE);
		}

		//详细货物信息
		int mode = mOrderEntity.getType();
		// Type 1 shows the car mode name and hides the line if that name is empty; type 2 builds a
		// summary; other types leave tvCarType as the layout set it.
		if( mode == 1) { //整车
			int carMode =  mOrderEntity.getCarMode();
			String carModeStr =  BizLayer.getInstance().getCarTypeModule().getCarModeName(this, carMode);//获取车辆型号
			if(carModeStr.length() > 0) {
				tvCarType.setText("整车 - "+carModeStr);
				tvCarType.setVisibility(View.VISIBLE);
			} else {
				tvCarType.setVisibility(View.GONE);
			}

		} else if( mode == 2) { //零担
			StringBuilder sb = new StringBuilder();
			sb.append("零担");
			double size = mOrderEntity.getSize(); // 体积 m^3
			// Volume is appended only when it is at least zero and below the length of
			// OrderHelper.VOLUME; weight uses the same test against WEIGHTS.
			if (size >= 0 && size < OrderHelper.VOLUME.length) {
				sb.append(" - ").append("体积:").append(" ").append(size+"方");
			}
			double weight = mOrderEntity.getWeight(); // 重量  吨
			if (weight >= 0 && weight < OrderHelper.WEIGHTS.length) {
				sb.append(" - ").append("重量:").append(" ").append(weight+"吨");
			}

			String name = mOrderEntity.getGoodsName();
			if(name != null && !"".equals(name)) {
				sb.append(" - ").append("货物名称:").append(" ").append(name);
			}
			tvCarType.setText(sb.toString());
			tvCarType.setVisibility(View.VISIBLE);
		}

		//中间的地址站点
		LayoutInflater inflater = LayoutInflater.from(this); // 中间layout的inflater
		List<AddressEntity> addresses = OrderHelper.sortAddressEntitys(mOrderEntity.getAddressList());
		// With more than two stops, one row is inflated per intermediate stop, indices 1 to
		// size-2; for 4 stops that is rows for stops 1 and 2. Otherwise a single connector row
		// with hidden text is added.
		if (addresses != null && addresses.size() > 2) {
			int size = addresses.size() - 1;
			for (int i = 1; i < size; i++) {
				LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_rob_detail, null);
				TextView tvMiddle = (TextView) layout.findViewById(R.id.item_rob_order_detail_shoplist_tv_middle);
				ImageView ivMiddle = (ImageView) layout.findViewById(R.id.item_rob_order_detail_shoplist_iv_middle);
				ivMiddle.setImageResource(R.drawable.pin_middle);

				AddressEntity address = mAddressEntity.get(i);
				if (address != null) {
					// Falls back to the address text when the stop name is null or empty.
					if (address.getName() != null && !"".equals(address.getName()))
						tvMiddle.setText(address.getName());
					else
						tvMiddle.setText(address.getAddress());
					tvMiddle.setVisibility(View.VISIBLE);
				}
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivMiddle.getLayoutParams();
				// Intermediate pins get a 1dp left margin, the connector image 4dp.
				lp.leftMargin = DensityUtil.dip2px(SystemSendOrderActivity.this, 1.0F);
				ivMiddle.setLayoutParams(lp);

				layout_middle.addView(layout);
			}
		} else {
			LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.item_rob_detail, null);
			TextView tvMiddle = (TextView) layout.findViewById(R.id.item_rob_order_detail_shoplist_tv_middle);
			ImageView ivMiddle = (ImageView) layout.findViewById(R.id.item_rob_order_detail_shoplist_iv_middle);
			ivMiddle.setImageResource(R.drawable.address_connect1);
			tvMiddle.setVisibility(View.GONE);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivMiddle.getLayoutParams();
			lp.leftMargin = DensityUtil.dip2px(SystemSendOrderActivity.this, 4.0F);
			ivMiddle.setLayoutParams(lp);
			layout_middle.addView(layout);

		}

		//订单备注
		String note = mOrderEntity.getNote();
		// An empty note hides the whole note layout.
		if(!"".equals(note)) {
			tvNote.setText(note);
			tvNote.setVisibility(View.VISIBLE);
		} else {
			layoutNote.setVisibility(View.GONE);
		}

		// 奖励金额
		if (mOrderEntity != null && mOrderEntity.getAward() > 0){
			tvReward.setVisibility(View.VISIBLE);
			tvReward.setText("奖励：" + mOrderEntity.getAward() +"元");
		}
		else
			tvReward.setVisibility(View.GONE);

		//收入金额
		long price  = mOrderEntity.getPrice() + mOrderEntity.getCoupon_price();
		tvAmount.setText(""+price);

		//定日达或者随叫随到
        switch (mOrderEntity.getDeliveryTimeType()) {
            // Delivery type 0 shows the on-call label; any other type shows the scheduled label
            // and title only when OrderHelper.isDeliveryDay accepts the order.
            case 0://随叫随到
                tvTitleType.setText("随叫随到");
                break;

            default:
                if(OrderHelper.isDeliveryDay(mOrderEntity)) {
                    this.setTitle("定日达");
                    tvTitleType.setText("定日达");
                }
                break;
        }

        //距离多少
		if (doCalculateDistance(mOrderEntity) != null) {
			// A null result means there is no current location or the first stop has no
			// coordinates, and the distance line is hidden.
			tvDistance.setText(doCalculateDistance(mOrderEntity));
			tvDistance.setVisibility(View.VISIBLE);
		}
		else
			tvDistance.setVisibility(View.GONE);

		time_out = mOrderEntity.getReceiveTimeout();
		// Converts seconds to milliseconds in long arithmetic, e.g. a 30-second timeout expires
		// 30000 ms from now.
		end_time = System.currentTimeMillis() + time_out * 1000L;
		dogetRemainTime();

		// Ringing repeats and vibration lasts the full timeout; both are stopped on accept,
		// expiry, cancel and destroy.
		BizLayer.getInstance().getVoiceModule().playRingAlways(); // 滴滴滴的声音一直播放
		BizLayer.getInstance().getVoiceModule().playVibratorWithTime(time_out * 1000L);
	}

	/**
	 * 获取倒计时时间
	 */
	private void dogetRemainTime() {
		// Remaining time is recomputed from the clock on each tick, so delays in postDelayed do
		// not add up; integer division shows 29600 ms as "29".
		long time = end_time - System.currentTimeMillis();
		if (time > 0) {
			tvTime.setText("" + (end_time - System.currentTimeMillis()) / 1000);
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// A tap clears the clickable flag, which ends this chain of one-second ticks.
					if (rob_relayout.isClickable()) {
						dogetRemainTime();
					}
				}
			}, 1000);
		} else {
			// On expiry the alerts stop and the page finishes at once; 1.5 s later the order is
			// saved with state 20 only if it was never tapped.
			BizLayer.getInstance().getVoiceModule().stopRing();//暂停声音
			BizLayer.getInstance().getVoiceModule().cancelVibrator();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (rob_relayout.isClickable()) {
						mOrderEntity.setState(20);
						saveToDb(mOrderEntity);
					}
				}

			}, 1500);
			finish();
		}
	}

	/**
	 * 界面设置
	 */
	private void setupView() {
		tvAmount = (TextView) findViewById(R.id.rob_order_detail_tv_amount);
		tvCarType = (TextView) findViewById(R.id.rob_order_detail_tv_cartype);
		tvDistance = (TextView) findViewById(R.id.rob_order_detail_tv_title_distance);
		tvEnd = (TextView) findViewById(R.id.rob_order_detail_shoplist_tv_end);
		tvNote = (TextView) findViewById(R.id.rob_order_detail_tv_note);
		tvReward = (TextView) findViewById(R.id.rob_order_detail_tv_reward);
		tvTime = (TextView) findViewById(R.id.system_send_time);
		tvStart = (TextView) findViewById(R.id.rob_order_detail_shoplist_tv_start);
		tvTitleType = (TextView) findViewById(R.id.rob_order_detail_tv_title_show);

		layout_middle = (LinearLayout) findViewById(R.id.rob_order_detail_layout_middle);
		layoutNote = (LinearLayout) findViewById(R.id.rob_order_detail_layout_note);

		// Shown while the TakeOrder request is in flight and dismissed in every listener path.
		pd = new ProgressDialog(this);
		pd.setMessage("正在请求网络,请稍后!");
		rob_relayout = (RelativeLayout) findViewById(R.id.system_send_layout);
		setTitle("系统派单");
		// The left button is hidden; with back handling disabled below, the page closes only by
		// accepting, timing out or cancellation.
		getLeftButton().setVisibility(View.GONE);
	}

	/**
	 * 设置点击事件
	 */
	private void addListener() {
		rob_relayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cleared first so further taps do nothing and the countdown stops rescheduling.
				rob_relayout.setClickable(false);
				BizLayer.getInstance().getVoiceModule().stopRing();//暂停声音
				BizLayer.getInstance().getVoiceModule().cancelVibrator();

				// 发送抢单请求
				TakeOrder takeOrder = new TakeOrder(HessianUrlManager.getInstance().get("driver"));
				TakeOrder.QueryParameter params = new TakeOrder.QueryParameter();
				params.id = mOrderEntity.getOrderid();
				// Request timeout of 30 seconds.
				takeOrder.setTimeout(1000 * 30);
				takeOrder.setOnExceptionListener(new BaseHttpRequest.OnExceptionListener() {

					@Override
					public void onException(Exception e) {
						// The UI work in this listener is posted with runOnUiThread.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (pd != null && pd.isShowing())
									pd.dismiss();
								showTips("抢单失败");
								finish();
							}
						});
					}
				});
				takeOrder.setOnCompletedListener(new BaseHttpRequest.OnCompletedListener() {

					@Override
					public void onCompleted(JSONObject jsonObject) {
						// Shared by a nonzero state in the reply and by unreadable JSON.
						Runnable failed = new Runnable() {
							@Override
							public void run() {
								if (pd != null && pd.isShowing())
									pd.dismiss();
								showTips("接单失败");
								finish();
							}
						};
						try {
							int state = jsonObject.getInt("state");
							if (state == 0) { // 抢单成功
								// The "updated" value from the reply's data object is stored with
								// state 2 through setOrderState, then the full order is saved.
								int updated = jsonObject.getJSONObject("data").getInt("updated");
								mOrderEntity.setState(2); // 接单成功
								OrderDao orderDao = OrderDao.getInstance();
								orderDao.setOrderState(mOrderEntity.getOrderid(), 2, updated);
								saveToDb(mOrderEntity);
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										if (pd != null && pd.isShowing())
											pd.dismiss();
										showTips("接单成功");
									}
								});

								//发送事件，处理订单
							    OrderStateEvent orderStateEvent = new OrderStateEvent();
							    // Other listeners receive this event through the application's
							    // postEvent.
							    orderStateEvent.setEventOrderState(4096);
							    ((KDApplication)getApplication()).postEvent(orderStateEvent);
							    
								OrderDetailActivity.startOrderDetail(SystemSendOrderActivity.this, mOrderEntity.getOrderid());
								finish();
							} else {
								runOnUiThread(failed);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							runOnUiThread(failed);
						}
					}
				});

				try {
					// If setBody or setToken throws IllegalAccessException, the progress dialog is
					// not shown and no request is sent.
					takeOrder.setBody(params);
					takeOrder.setToken(AccountUtil.getAuthToken());
					pd.show();
					takeOrder.request();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**计算距离**/
	private String doCalculateDistance(OrderEntity orderEntity) {
		// Reads the current location from the location module, passing null.
		KDLocationEntity kdLocationEntity   = BizLayer.getInstance().getLocationMudule().getLocationInfo(null);
		List<AddressEntity> addresses       = OrderHelper.sortAddressEntitys(orderEntity.getAddressList());
		if(kdLocationEntity != null && addresses != null && addresses.size() != 0 && addresses.get(0) != null) {
			KDLocationEntity kdloc = addresses.get(0).getLocation();
			if(kdloc != null) {
				// Straight-line distance from the driver to the first sorted stop; over 1000 m it
				// shows kilometres to two places, e.g. 2345.6 m gives "2.35千米", else rounded
				// metres, e.g. 523.4 gives "523米".
				double distance = AMapUtils.calculateLineDistance(new LatLng(kdLocationEntity.lat, kdLocationEntity.lng), new LatLng(kdloc.lat, kdloc.lng));
				if(distance > 1000) {
					return "距离您" + String.format("%.2f", distance / 1000.0) + "千米";
				} else {
					return "距离您" + (int)Math.rint(distance) + "米";
				}
			}
		}
		return null;
	}

	private void saveToDb(OrderEntity orderEntity) {
		OrderDao orderDao = OrderDao.getInstance();
		// Persists the order's model form through OrderDao.
		orderDao.save(orderEntity.getOrderModel());
	}

	@Override
	protected void onDestroy() {
		// Stops the alerts however the page closes.
		BizLayer.getInstance().getVoiceModule().stopRing();//暂停声音
		BizLayer.getInstance().getVoiceModule().cancelVibrator();
		super.onDestroy();
		if (pd != null && pd.isShowing())
			pd.dismiss();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key skips default handling here, and onBackPressed does nothing.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onBackPressed() {
        //禁止返回键
        return;
    }
    
    @Override
    public void onEvent(KDEvent event) {
    	Log.i("LGC", "RobOrderDetailActivity onEvent");
    	super.onEvent(event);
    	
    	//订单取消
    	if(event.getState() == 32) {
    		OrderStateEvent orderStateEvent = (OrderStateEvent) event;
    		if(orderStateEvent.getOrderid().equals((mOrderEntity.getOrderid()))) {
    			runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Saves state 20, marks the time "已结束" and disables the button, which also
						// ends the countdown since each tick checks clickability.
						if (pd.isShowing())
							pd.dismiss();
						mOrderEntity.setState(20);
						saveToDb(mOrderEntity);
						tvTime.setText("已结束");
						rob_relayout.setClickable(false);
						rob_relayout.setEnabled(false);
						BizLayer.getInstance().getVoiceModule().stopRing();//暂停声音
						BizLayer.getInstance().getVoiceModule().cancelVibrator();
						//页面未关闭时才弹出提示
						if(!isFinishing()) {
							//弹出提示窗口
							mAlertDialog = new SimpleAlertDialog(SystemSendOrderActivity.this, false);
							mAlertDialog.setTitle("抱歉！货主已撤单！");
							mAlertDialog.setContentVisibility(View.GONE);
							mAlertDialog.setConfirmButton("确定", new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									mAlertDialog.dismissOrShow();
									SystemSendOrderActivity.this.finish();
								}
							});
						}
					}
				});
    		}
    	}
    }
}
