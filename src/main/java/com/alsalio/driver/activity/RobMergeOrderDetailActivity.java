/*
 * Shows the grab page for a merged order. The lead order from the intent is expanded into member
 * orders read from the local OrderDao, and each member gets its own RobOrderDetailFragment behind
 * up to three tabs. countdownTask counts down to the lead order's receive time; if that time runs
 * out before a grab is sent, the orders are released and the page finishes. After a confirmed grab
 * succeeds, the returned voteId is stored, robButton is tagged "1000", and Countdown waits 28
 * seconds before doRushOrder polls the result. handleRushResponse either marks the members taken
 * and opens MyTaskActivity, or falls through to handleRobFailure, which releases the orders and
 * finishes.
 */
package com.alsalio.driver.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.android.http.order.GetRushOrderState;
import com.alsalio.android.user.entity.TeamInfoEntity;
import com.alsalio.android.user.evnet.KDEvent;
import com.alsalio.android.user.evnet.OrderEvent;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.android.user.util.TimeUtils;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.driver.KDApplication;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.order.MyTaskActivity;
import com.alsalio.driver.fragment.RobOrderDetailFragment;
import com.alsalio.driver.manager.OrderManager;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.order.OrderDao;
import com.alsalio.normandie.biz.order.hessian_success.RobOrderSuccess;
import com.alsalio.normandie.database.OrderModel;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.network.config.HostConfig;
import com.alsalio.normandie.ui.dialog.ConfirmDialog;
import com.alsalio.normandie.ui.dialog.TipDialog;
import com.alsalio.normandie.utils.OrderHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 合并订单的抢单详情页面
 */
public class RobMergeOrderDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Lead order from the intent; its id and merge ids drive loading, grabbing and releasing.
	 */
	public OrderEntity order;

	private TextView priceText;

	private TextView awardText;

	private View divider1, divider2;

	Button[] tabButtons;

	private Button ignoreButton;

	Button robButton;

	/**
	 * Member orders that exist locally, index-aligned with fragments and the tab buttons.
	 */
	private ArrayList<OrderEntity> orders;

	ArrayList<Fragment> fragments;

	Fragment currentFragment;

	ProgressDialog progressDialog;

	ConfirmDialog robDialog;

	TipDialog tipDialog;

	private OrderDao orderBiz;

	/**
	 * Built during activity construction on the main thread, so every post and postDelayed here
	 * runs on the UI thread.
	 */
	Handler handler = new Handler();

	/**
	 * Set only when the grab request succeeds; doRushOrder sends it to query the outcome.
	 */
	String voteId;

	/**
	 * Ticks once a second while remainingSeconds(order) is positive. At zero, tag "1000" shows the
	 * progress dialog, and any other tag, null included, releases the orders and finishes.
	 */
	Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			if (robButton != null) {
				int timeRemain = remainingSeconds(order);
				if (timeRemain > 0) {
					if(robButton.getTag() == null || !String.valueOf(robButton.getTag()).equals("1000")) {
						robButton.setText("抢单(" + timeRemain + ")");
					}
					handler.postDelayed(this, 1000);
				} else {
					// With tag "1000" and the dialog already showing, neither branch runs and the
					// task stops rescheduling itself.
					if (progressDialog != null && !progressDialog.isShowing() && robButton.getTag() != null && String.valueOf(robButton.getTag()).equals("1000")) {
						progressDialog.show();
					} else if (!String.valueOf(robButton.getTag()).equals("1000")) {
						Log.i("LGC", "最后 else");
						// 释放掉所有订单信息
						releaseOrders(order.getOrderid());
						RobMergeOrderDetailActivity.this.finish();
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rob_merge_order_detail);
		loadData();
		// loadData may already have called finish() on bad data; without this check initViews
		// would call fragments.get(0) on an empty or null list.
		if (isFinishing()) {
			return;
		}
		initViews();
		bindListeners();
		refreshRobButton();
	}

	private void loadData() {
		order = (OrderEntity) getIntent().getSerializableExtra("order");
		String teamInfo = getIntent().getStringExtra("teamInfo");
		JSONArray array;

		ArrayList<TeamInfoEntity> TeamInfoEntities = new ArrayList<TeamInfoEntity>();
		try {
			// Any parse failure lands in the empty catch and leaves the list empty, so every order
			// then gets null team info.
			array = new JSONArray(teamInfo);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				TeamInfoEntity entity = new TeamInfoEntity();
				// optString gives "" for a missing key, and the literal text "null" is also
				// treated as absent; in either case the name key is used instead.
				String name = object.optString("captain");
				if (name == null || name.equals("") || name.equals("null")) {
					name = object.optString("name");
				}
				entity.setName(name);
				// iconUrl takes precedence; icon is the fallback when iconUrl is empty or missing.
				if (!object.optString("iconUrl").equals("")){
					entity.setIcon(object.optString("iconUrl"));
				}else {
					entity.setIcon(object.optString("icon"));
				}
				entity.setUid(object.optString("uid"));
				TeamInfoEntities.add(entity);
			}
		} catch (Exception e) {
		}

		ArrayList<String> tempOrderIds = OrderHelper.getMergeOrderIdAsArrayList(order);

		if (tempOrderIds == null || tempOrderIds.size() == 0) {
			showTips("数据异常，非常抱歉");
			finish();
		} else {

			orders = new ArrayList<OrderEntity>();
			orderBiz = OrderDao.getInstance();

			int size = tempOrderIds.size();

			for (int i = 0; i < size; i++) {

				String orderId = tempOrderIds.get(i);
				// Ids with no local row, or whose conversion returns null, are dropped, so orders
				// can be shorter than tempOrderIds.
				OrderModel m = orderBiz.getItem(orderId);
				if (m != null) {
					OrderEntity entity = OrderHelper.convert2OrderEntity(m);
					if (entity != null) {

						TeamInfoEntity teamInfoEntity = null;
						// The loop never breaks, so the last entry with a matching uid wins; with
						// no match the order gets null.
						for (TeamInfoEntity infoEntity : TeamInfoEntities) {
							if (infoEntity.getUid().equals(entity.getUid())) {
								teamInfoEntity = infoEntity;
							}
						}
						entity.setTeamInfoEntity(teamInfoEntity);
						orders.add(entity);
					}
				}
			}
			fragments = new ArrayList<Fragment>();
			size = orders.size();
			if (size == 0) {
				showTips("抱歉，数据异常，无法开启");
				finish();
			} else {
				for (int i = 0; i < size; i++) {
					RobOrderDetailFragment fragment = new RobOrderDetailFragment();
					Bundle args = new Bundle();
					args.putSerializable("order", orders.get(i));
					fragment.setArguments(args);
					fragments.add(fragment);
				}
			}
		}
	}

	final void refreshRobButton() {
		// Delivery type 1 shows a plain label and starts no countdown.
		if (order.getDeliveryTimeType() == 1) {

			robButton.setText("抢单");
		} else {
			long holdTime = remainingSeconds(order);

			// 如果抢单时间大于0,使用handler 将秒数写在按钮上
			if (holdTime > 0) {
				robButton.setText("抢单(" + holdTime + ")");
				// Runs from both onCreate and onResume. onStop removes countdownTask, and the next
				// resume posts it again.
				handler.postDelayed(countdownTask, 1000);
			} else {
				// 按钮标记为 1000 表示已抢单
				if (robButton.getTag() != null && String.valueOf(robButton.getTag()).equals("1000")) {
					robButton.setEnabled(false);
					robButton.setText("已抢单");

				} else {
					Log.i("LGC", "最后 else");
					// 释放掉所有订单信息
					releaseOrders(order.getOrderid());
					this.finish();
				}
			}
		}
	}

	/**
	 * 设置页面组件
	 */
	private void initViews() {
		setTitle("订单组合");
		priceText = (TextView) findViewById(R.id.rob_merge_price);
		priceText.setText(order.getPrice()+"元");
		awardText = (TextView) findViewById(R.id.rob_merge_award);
		if (order.getAward() > 0) {
			awardText.setText("额外奖励共计"+order.getAward()+"元");
		} else {
			awardText.setVisibility(View.GONE);
		}

		tabButtons = new Button[3];
		tabButtons[0] = (Button) findViewById(R.id.tab_1);
		tabButtons[1] = (Button) findViewById(R.id.tab_2);
		tabButtons[2] = (Button) findViewById(R.id.tab_3);

		divider1 = findViewById(R.id.divider1);
		divider2 = findViewById(R.id.divider2);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;

		// 20dp converted to pixels; for example, at density 3 this is 60.
		int width2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);

		int size = orders.size();

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width2, 30);

		// Places the dividers at 1/size and 2/size of the screen width, centred on the divider
		// width. For example, width 1080, size 3 and width2 60 give left margins of 330 and 690.
		// The height of 30 is in raw pixels.
		params.setMargins(width / size - width2 / 2, 0, 0, 0);
		divider1.setLayoutParams(params);

		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width2, 30);
		params1.setMargins(width / size * 2 - width2 / 2, 0, 0, 0);
		divider2.setLayoutParams(params1);

		if (size == 2) {
			tabButtons[2].setVisibility(View.GONE);
		}
		for (int i = 0; i < tabButtons.length; i++) {
			// Each listener stores its own index through setPosition, chained at construction.
			// Clicks on a tab with no matching fragment, such as the third tab when there are two
			// orders, are ignored.
			tabButtons[i].setOnClickListener(new View.OnClickListener() {

				private int position;

				public View.OnClickListener setPosition(int p) {
					position = p;
					return this;
				}

				@Override
				public void onClick(View v) {
					if (fragments.size() > position) {
						for (int j = 0; j < tabButtons.length; j++) {
							tabButtons[j].setSelected(false);
						}
						tabButtons[position].setSelected(true);
						switchFragment(fragments.get(position), R.id.rob_fragment);
					}
				}
			}.setPosition(i));
		}

		tabButtons[0].bringToFront();
		tabButtons[0].setSelected(true);

		ignoreButton = (Button) findViewById(R.id.rob_order_detail_btn_ignore);
		robButton = (Button) findViewById(R.id.rob_order_detail_btn_rob_order);
		// Created here and reused by the countdown, rush query and failure paths; onDestroy
		// dismisses it.
		progressDialog = new ProgressDialog(this);

		switchFragment(fragments.get(0), R.id.rob_fragment);

	}

	private void bindListeners() {
		robButton.setOnClickListener(this);
		ignoreButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rob_order_detail_btn_ignore:
			releaseOrders(order.getOrderid());
			this.finish();
			break;
		case R.id.rob_order_detail_btn_rob_order:
			// The dialog's only action sends the merged grab request through requestRob.
			robDialog = new ConfirmDialog(this);
			robDialog.setMessage("此单为多票合并，是否抢单？");
			robDialog.setTitleVisibility(View.GONE);
			robDialog.addButton("抢单", new ConfirmDialog.OnClickListener() {

				@Override
				public void onClick(int which) {
					requestRob();
				}
			});
			break;
		}

	}

	/**
	 * 处理抢单的错误码
	 */
	private void handleErrorCode(int state, final String msg) {
		// 如果退单 错误码
		if (state == 12) {
			if (!isFinishing()) {
				handler.removeCallbacks(countdownTask);
				robButton.setText("已结束");
				tipDialog = new TipDialog(this);
				tipDialog.showTip("货主已撤单", null, false, null, new TipDialog.OnClickListener() {
					@Override
					public void onClick(int which) {
						RobMergeOrderDetailActivity.this.finish();

					}
				});
			}
		} else if (state == 13) {
			if (!isFinishing()) {
				handler.removeCallbacks(countdownTask);
				robButton.setText("已结束");
				robDialog = new ConfirmDialog(this, false);
				robDialog.setMessage("您就差一步之遥，\n\r已经被更近的司机抢单");
				robDialog.setTitleVisibility(View.GONE);
				robDialog.addButton("确定", new ConfirmDialog.OnClickListener() {

					@Override
					public void onClick(int which) {
						RobMergeOrderDetailActivity.this.finish();
					}
				});
			}
		} else if (state == 9) { // 未达到认证状态
			if (!isFinishing()) {
				handler.removeCallbacks(countdownTask);
				robButton.setText("已结束");
				robDialog = new ConfirmDialog(this);
				robDialog.setMessage("您还未认证，不能抢单");
				robDialog.setTitleVisibility(View.GONE);
				robDialog.addButton("去认证", new ConfirmDialog.OnClickListener() {

					@Override
					public void onClick(int which) {
						RobMergeOrderDetailActivity.this.startActivity(new Intent(RobMergeOrderDetailActivity.this,
								IdentityCertified.class));
						RobMergeOrderDetailActivity.this.finish();
					}
				});
				robDialog.addButton("取消", new ConfirmDialog.OnClickListener() {
					@Override
					public void onClick(int which) {
						RobMergeOrderDetailActivity.this.finish();
					}
				});
			}
		} else if (state == 14) {
			if (!isFinishing()) {
				handler.removeCallbacks(countdownTask);
				robButton.setText("已结束");
				robDialog = new ConfirmDialog(this, false);
				robDialog.setTitleVisibility(View.GONE);
				robDialog.setMessage("您的信息还在审核中，不能抢单");
				robDialog.addButton("确定", new ConfirmDialog.OnClickListener() {

					@Override
					public void onClick(int which) {
						RobMergeOrderDetailActivity.this.finish();
					}
				});
			}
		} else {
			// Any other code, including the 1 passed by handleRushResponse, ends in the generic
			// failure path.
			handleRobFailure(msg);
		}
	}

	final void requestRob() {
		if (order != null) {
			// Sends the stored uid and the order's merge dispatch type; the seconds value from a
			// successful response is not used.
			BizLayer.getInstance().getOrderModule().robMergerOrder(order.getOrderid(), SharedPreferenceUtil.getString("uid"), order.getMergeDispatchType(),
					new RobOrderSuccess() {

						@Override
						public void onSuccess(String voteId, int seconds) {
							onGetRechargeResult(0, "", voteId);
						}

						@Override
						public void onFailed(int errorCode, String message) {
							onGetRechargeResult(errorCode, message, null);
						}

						public void onGetRechargeResult(int state, String msg, String id) {

							// The four known codes are handled straight away. Other non-zero codes
							// go through handleErrorCode only while the page is not finishing,
							// which for those codes means handleRobFailure.
							if (state == 9 || state == 13 || state == 14 || state == 12) {
								handleErrorCode(state, msg);
							} else if (state == 0) {
								if (progressDialog != null && !isFinishing()) {
									progressDialog.dismiss();
								}
								voteId = id;
								handler.post(new Runnable() {
									@Override
									public void run() {
										// Tag "1000" marks the grab as sent: the receive-time
										// countdown leaves the label to Countdown, and the button
										// takes no second grab.
										robButton.setTag("1000");
										robButton.setEnabled(false);
									}
								});
								// Sets the end 28 seconds from now; startCountdown turns this into
								// a holdTime of 28.
								startCountdown(System.currentTimeMillis() + 28000);
							} else {
								if (!RobMergeOrderDetailActivity.this.isFinishing()) {
									handleErrorCode(state, msg);
								}
							}

						}
					});
		}
	}

	private void startCountdown(long endTime) {
		// Whole seconds left until endTime, rounded down by integer division; a result of 0 or
		// less starts no countdown and only updates the dialog message.
		long holdTime = (endTime - System.currentTimeMillis()) / 1000;
		if (holdTime > 0) {
			handler.post(new Countdown(holdTime, endTime));
		} else {
			progressDialog.setMessage("订单正在更新中...");
		}
	}

	/**
	 * Counts down the wait after a successful grab request, one second per tick on handler. The
	 * first run happens immediately and decrements before showing, so a start of 28 shows 27
	 * first; when the count reaches 0, doRushOrder runs.
	 */
	final class Countdown implements Runnable {
		private long mSeconds;
		long time;

		public Countdown(long seconds, long endTime) {
			mSeconds = seconds;
			time = endTime;
		}

		@Override
		public void run() {
			if (mSeconds > 0) {
				mSeconds--;
				if (robButton != null) {
					robButton.setText("抢单(" + mSeconds + ")");
				}
				// The wall-clock check ends the wait at endTime even when delayed ticks leave
				// mSeconds above zero.
				if (mSeconds <= 0 || System.currentTimeMillis() >= time) {
					doRushOrder();
				} else {
					handler.postDelayed(this, 1000);
				}
			} else {
				if (progressDialog != null && !isFinishing()) {
					progressDialog.show();
				}

			}
		}

	};

	final void doRushOrder() {
		Log.i("LGC", "doRushOrder");
		GetRushOrderState.QueryParameter parameter = new GetRushOrderState.QueryParameter();
		parameter.voteid = voteId;
		GetRushOrderState service = new GetRushOrderState(HostConfig.getInstance().getHost("main"));
		try {
			service.setToken(AccountUtil.getAuthToken());
			// Gives the query 25 seconds. A network exception dismisses the dialog and takes the
			// generic failure path.
			service.setTimeout(25 * 1000);
			service.setBody(parameter);
			service.setOnCompletedListener(new GetRushOrderState.OnCompletedListener() {
				@Override
				public void onCompleted(JSONObject jsonObject) {
					handleRushResponse(jsonObject);
				}
			});
			service.setOnExceptionListener(new GetRushOrderState.OnExceptionListener() {
				@Override
				public void onException(Exception exception) {
					Log.i("LGC", "doRushOrder onException " + exception.getMessage());
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					onRobFailed();

				}
			});
			service.request();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理抢单响应数据
	 */
	private void handleRushResponse(JSONObject jsonObject) {
		Log.i("LGC", "onGetRoshOrderResponse jsonObject=" + jsonObject);
		int state = jsonObject.optInt("state");
		final String msg = jsonObject.optString("msg");
		// The dismiss is posted so it runs on the UI thread whatever thread delivers the response.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		});

		if (state == 0) {
			JSONObject data = jsonObject.optJSONObject("data");
			int orderstate = data.optInt("orderState");
			String driver = data.optString("driverUserid");
			final int updateTime = data.optInt("updated");

			// The grab counts as won only when the order state is above 1 and the assigned driver
			// matches the stored userId.
			if (orderstate > 1 && driver.equals(SharedPreferenceUtil.getString("userId"))) {
				// 抢单成功，进入我的任务
				ArrayList<String> tempOrderIds = OrderHelper.getMergeOrderIdAsArrayList(order);

				for (int i = 0; i < tempOrderIds.size(); i++) {
					OrderModel m = orderBiz.getItem(tempOrderIds.get(i));
					if (m == null) {
						continue;
					}
					// Marks every locally stored member as state 2 with the server's updated time;
					// releaseOrders skips rows in this state.
					m.setState(2);
					m.setUpdated(updateTime);
					orderBiz.save(m);
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});

				OrderEvent kdEvent = new OrderEvent();
				// Announces the taken order through the application's event bus before switching
				// to the task list.
				kdEvent.setState(4096);
				((KDApplication) getApplication()).postEvent(kdEvent);
				Intent intent = new Intent(this, MyTaskActivity.class);
				startActivity(intent);
				this.finish();
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A response that does not confirm this driver is reported with code 1,
						// which handleErrorCode sends to handleRobFailure.
						handleErrorCode(1, "抢单失败");
					}
				});
			}
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					handleErrorCode(1, msg);
				}
			});
		}
	}

	final void onRobFailed() {
		handleRobFailure("抢单失败");

	}

	private void handleRobFailure(String msg) {
		// 释放掉所有订单信息
		Log.i("LGC", "抢单失败2");
		// An empty message skips the UI update, but the orders are released and the page finishes
		// in every case.
		if (!"".equals(msg)) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (robButton != null) {
						robButton.setText("已结束");
						// Clearing the tag removes the grab-sent mark, so the countdown paths once
						// more treat the order as not grabbed.
						robButton.setTag(null);
					}

					if (robDialog != null) {
						robDialog.setMessage("抱歉啊，抢单失败了、");
						robDialog.setTitleVisibility(View.GONE);
						robDialog.addButton("确定", new ConfirmDialog.OnClickListener() {

							@Override
							public void onClick(int which) {
								RobMergeOrderDetailActivity.this.finish();
							}
						});
					} else {
						setTitle("抢单失败");
					}
				}
			});
		}
		releaseOrders(order.getOrderid());
		this.finish();
	}

	/**
	 * Removes every merged member still at state 1 or below, keeping taken ones, and then always
	 * removes the lead order id. For example, with members A at state 1 and B at state 2, A is
	 * removed, B is kept, and then the lead is removed.
	 */
	protected void releaseOrders(String leadOrder) {

		// 如果未抢单，则释放所有订单
		ArrayList<String> tempOrderIds = OrderHelper.getMergeOrderIdAsArrayList(order);
		for (int i = 0; i < tempOrderIds.size(); i++) {
			OrderModel m = orderBiz.getItem(tempOrderIds.get(i));
			if (m != null) {
				if (m.getState() <= 1) {
					orderBiz.removeOrder(m.getOrderid());
				}
			}
		}
		orderBiz.removeOrder(leadOrder);
	}

	/**
	 * Seconds from now until the order's receive time, negative once it has passed; for example,
	 * receiveTime 1000 at time 970 gives 30.
	 */
	public static int remainingSeconds(OrderEntity order) {
		return order.getReceiveTime() - TimeUtils.currentSeconds().intValue();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshRobButton();
	}

	@Override
	protected void onStop() {
		super.onStop();
		OrderManager.getInstance().onActivityPause();
		// Only countdownTask is removed; a Countdown already posted keeps running.
		handler.removeCallbacks(countdownTask);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a showing dialog from outliving its window after the activity is
		// destroyed.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	private void switchFragment(Fragment fragment, int id) {
		// The first call replaces the container's content. Later calls hide the current fragment
		// and attach, add or show the new one, and a call with the current fragment changes
		// nothing.
		if (currentFragment != null && currentFragment != fragment) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
			fragmentTransaction.hide(currentFragment);
			currentFragment = fragment;
			if (fragment.isDetached()) {
				fragmentTransaction.attach(fragment).commit();
			} else {
				if (!fragment.isAdded())
					fragmentTransaction.add(id, fragment).commit();
				else
					fragmentTransaction.show(fragment).commit();
			}
		} else if (currentFragment == null) {
			currentFragment = fragment;
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
			fragmentTransaction.replace(id, fragment).commit();
		}
	}

	@Override
	public void onEvent(KDEvent event) {
		Log.i("LGC", "RobOrderDetailActivity onEvent");
		super.onEvent(event);
		// Both states assume the event is an OrderEvent and act only when it names the lead order.
		// State 32 reports that the shipper withdrew the order, and state 64 reports that the
		// order was not confirmed.
		if (event.getState() == 32) {
			if (((OrderEvent) event).getOrderId().equals(order.getOrderid())) {
				// 取消通知
				releaseOrders(order.getOrderid());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						handler.removeCallbacks(countdownTask);
						if (robButton != null) {
							robButton.setText("已结束");
						}
						TipDialog tipDialog = new TipDialog(RobMergeOrderDetailActivity.this);
						tipDialog.showTip("货主已撤单", null, false, null, new TipDialog.OnClickListener() {

							@Override
							public void onClick(int which) {
								RobMergeOrderDetailActivity.this.finish();
							}
						});
					}
				});

			}
		} else if (event.getState() == 64) {
			if (((OrderEvent) event).getOrderId().equals(order.getOrderid())) {
				// 取消通知
				releaseOrders(order.getOrderid());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						handler.removeCallbacks(countdownTask);
						if (robButton != null) {
							robButton.setText("已结束");
						}
						TipDialog tipDialog = new TipDialog(RobMergeOrderDetailActivity.this);
						tipDialog.showTip("此张订单单未确认，您无需操作！", null, false, null, new TipDialog.OnClickListener() {
							@Override
							public void onClick(int which) {
								RobMergeOrderDetailActivity.this.finish();
							}
						});
					}
				});
			}
		}
	}
}
