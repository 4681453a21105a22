/*
 * Shows the details of one order passed in the fragment arguments under "order": sender, route
 * stops, vehicle or cargo summary, note, payment, date, reward, collection amount, fare, delivery
 * window, side door and distance from the driver. onCreateView finds the views, wires clicks and
 * then fills them, in that order, because binding and listeners use the view fields. Taps either
 * open a map with the sorted addresses or play one of two voice records. Playback shares
 * playStartTime, isLoading and frameIndex with a chain of 500 ms handler ticks that animates the
 * play button until playback stops. onStop stops local playback, and onDestroy drops pending
 * ticks.
 */
package com.alsalio.driver.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.android.user.fragment.BaseFragment;
import com.alsalio.android.user.util.DateUtil;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.OrderMapActivity;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.order.hessian_success.RobOrderSuccess;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.RecordEntity;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.ui.round.RoundedImageView;
import com.alsalio.normandie.utils.AddressFilter;
import com.alsalio.normandie.utils.OrderHelper;
import com.alsalio.normandie.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umbra.util.DensityUtil;
import com.umbra.util.StringUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class RobOrderDetailFragment extends BaseFragment implements View.OnClickListener {

	static String TAG = RobOrderDetailFragment.class.getSimpleName();
	/**
	 * The host activity, cast in onCreate. It is used as the Context for inflating, dp conversion,
	 * car-mode lookup and the progress dialog.
	 */
	BaseActivity activity;
	private TextView carTypeTv;
	private TextView amountTv;
	private TextView moneyTv;
	private TextView titleDistanceTv;
	private TextView noteTv;
	private TextView payTypeTv;
	private TextView pickupTimeTv;
	private TextView rewardTv;
	private TextView startTv;
	private TextView endTv;
	private TextView titleShowTv;
	private TextView collectionTv;
	private TextView tipTv;
	private LinearLayout middleLayout;
	private Button mapBtn;
	private LinearLayout noteLayout;
	private LinearLayout collectionLayout;
	private LinearLayout payTypeLayout;
	private TextView sideDoorTv;
	private TextView senderNameTv;
	private View senderDivider;
	private RoundedImageView headerImg;

	ImageButton recordBtn;
	ImageButton tipVoicePlayBtn;
	OrderEntity order;

	private LinearLayout voiceLayout;
	TextView voiceLengthTv;
	private LinearLayout shopListEndLayout;

	/**
	 * Created with the constructing thread's looper. It posts both the 3-second download retries
	 * and the 500 ms animation ticks, so onDestroy clears both kinds by removing all callbacks.
	 */
	private Handler handler = new Handler();
	/**
	 * Time of the latest playback start or animation frame. Zero means no animation chain should
	 * continue.
	 */
	long playStartTime;
	/**
	 * True from a fresh playback start until the first tick that is at least 497 ms old. During
	 * that window, ticks keep waiting for the player to report that it is playing.
	 */
	boolean isLoading;
	/**
	 * Counts animation frames. It is used modulo recordIcons.length, so it picks one of the four
	 * record icons.
	 */
	int frameIndex;
	int[] recordIcons = { R.drawable.record1, R.drawable.record2,
			R.drawable.record3, R.drawable.record4 };
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the host to be a BaseActivity, otherwise the cast throws ClassCastException.
		activity = (BaseActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_rob_order_detail,
				container, false);
		initViews(view);
		bindClickListeners();
		bindOrderData();
		return view;
	}

	private void bindOrderData() {
		// Reads the serialized order, which is kept in a field because onClick and the download
		// thread need it later.
		order = (OrderEntity) getArguments().getSerializable("order");
		// 显示信息费发布人信息
		if(order.getTeamInfoEntity() != null){
			senderNameTv.setText("发布人: " + order.getTeamInfoEntity().getName());
			String headUrl = order.getTeamInfoEntity().getIcon();
			if(headUrl != null && headUrl.length() > 0){
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.cacheOnDisc(true)
						.showImageForEmptyUri(R.drawable.ic_team)
						.showImageOnFail(R.drawable.ic_team)
						.showImageOnLoading(R.drawable.ic_team).build();
				ImageLoader.getInstance().displayImage(headUrl,headerImg,options);
			}

		}else {
			senderNameTv.setVisibility(View.GONE);
			senderDivider.setVisibility(View.GONE);
			headerImg.setVisibility(View.GONE);
		}

		// Publish mode 11 shows the voice row in place of the end-address row. Its fare is also
		// blanked further down.
		if(order.getPublishMode() == 11){
			voiceLayout.setVisibility(View.VISIBLE);
			shopListEndLayout.setVisibility(View.GONE);
			// 设置语音长度
			if (order.getRecordEntity().getDownloadState() == 1) {
				voiceLengthTv.setText(""+ order.getRecordEntity().getLength());
			}
		}else{
			shopListEndLayout.setVisibility(View.VISIBLE);
			voiceLayout.setVisibility(View.GONE);
		}

		if (order != null) {
			// Takes the first and last entries of the sorted list as the start and end. The middle
			// stops are added below.
			List<AddressEntity> list = OrderHelper.sortAddressEntitys(order.getAddressList());
			if (list != null) {
				AddressEntity start = list.get(0);
				AddressEntity end = list.get(list.size() - 1);
				startTv.setText(AddressFilter.filter(start.getName()));
				endTv.setText(AddressFilter.filter(end.getName()));
			}
			// 设置车型与搬运信息
			int type = order.getType();
			// Type 1 shows the car-mode name, and the row is hidden when the name is empty. Type 2
			// builds a goods, volume and weight summary. Any other type leaves the row as the
			// layout defines it.
			if (type == 1) {
				int carMode = order.getCarMode();
				String carModeName = BizLayer.getInstance().getCarTypeModule()
						.getCarModeName(activity, carMode);
				if (carModeName.length() > 0) {
					carTypeTv.setText("整车 - " + carModeName);
					carTypeTv.setVisibility(View.VISIBLE);
				} else {
					carTypeTv.setVisibility(View.GONE);
				}
			} else if (type == 2) {
				StringBuilder sb = new StringBuilder();
				sb.append("零担");
				String goodsname = order.getGoodsName();
				sb.append(" ").append("(");
				if (goodsname != null && !"".equals(goodsname)) {
					sb.append(goodsname);
				}
				double size = order.getSize();
				// A size inside (0, VOLUME.length) is printed as "size~size". A size of exactly 0
				// gets the "≤0" form. Any other size adds nothing, and weight below follows the
				// same rule with WEIGHTS.
				if (size > 0 && size < OrderHelper.VOLUME.length) {
					sb.append(" ").append(size).append("~").append(size)
							.append("方");
				} else if (size == 0) {
					sb.append(" ").append("≤").append(size).append("方");
				}
				double weight = order.getWeight();
				if (weight > 0 && weight < OrderHelper.WEIGHTS.length) {
					sb.append(" ").append(weight).append("~").append(weight).append("吨");
				} else if (weight == 0) {
					sb.append(" ").append("≤").append(weight).append("吨");
				}
				sb.append(")");

				carTypeTv.setText(sb.toString());
				carTypeTv.setVisibility(View.VISIBLE);
			}

			// 设置订单信息
			LayoutInflater layoutInflater = LayoutInflater.from(activity);
			// With more than two addresses, one row is inflated for each intermediate stop, at
			// indices 1 to size-2. For example, 4 addresses give rows for indices 1 and 2.
			// Otherwise a single connector row is added with its text hidden and a 4 dp margin.
			if (list != null && list.size() > 2) {
				for (int i = 1; i < list.size() - 1; i++) {
					LinearLayout middlePointView = (LinearLayout) layoutInflater
							.inflate(R.layout.item_rob_detail, null);
					TextView middleTv = (TextView) middlePointView
							.findViewById(R.id.item_rob_order_detail_shoplist_tv_middle);
					ImageView middleIv = (ImageView) middlePointView
							.findViewById(R.id.item_rob_order_detail_shoplist_iv_middle);
					middleIv.setImageResource(R.drawable.address_connect2);

					AddressEntity address = null;
					if (list != null) {
						address = list.get(i);
					}

					if (address != null) {
						// Uses the address text when the stop has no name.
						if (address.getName() == null
								|| "".equals(address.getName())) {
							middleTv.setText(AddressFilter.filter(address
									.getAddress()));
						} else {
							middleTv.setText(AddressFilter.filter(address.getName()));
						}
						middleTv.setVisibility(View.VISIBLE);
					}

					LayoutParams lp = (LayoutParams) middleIv
							.getLayoutParams();
					lp.leftMargin = DensityUtil
							.dip2px(activity, 1);
					middleIv.setLayoutParams(lp);

					middleLayout.addView(middlePointView);
				}
			} else {
				LinearLayout middlePointView = (LinearLayout) layoutInflater
						.inflate(R.layout.item_rob_detail, null);
				TextView middleTv = (TextView) middlePointView
						.findViewById(R.id.item_rob_order_detail_shoplist_tv_middle);
				ImageView middleIv = (ImageView) middlePointView
						.findViewById(R.id.item_rob_order_detail_shoplist_iv_middle);

				middleIv.setImageResource(R.drawable.address_connect1);

				middleTv.setVisibility(View.GONE);
				LayoutParams lp = (LayoutParams) middleIv.getLayoutParams();
				lp.leftMargin = DensityUtil.dip2px(
						activity, 4);
				middleIv.setLayoutParams(lp);

				middleLayout.addView(middlePointView);
			}

			// 设置描述 优先显示文字描述
			String noteStr = order.getNote();
			String voiceUrl = order.getVoiceNote();
			// A text note takes priority over a voice note. A voice note shows its length in
			// seconds in gray and reveals the play button. With neither, the whole note row is
			// hidden.
			if (!StringUtil.isEmpty(noteStr.trim())) {
				noteTv.setText(noteStr);
				noteTv.setTextColor(Color.RED);
				noteTv.setVisibility(View.VISIBLE);
				noteLayout.setVisibility(View.VISIBLE);
				tipVoicePlayBtn.setVisibility(View.GONE);
			} else if (!StringUtil.isEmpty(voiceUrl)) {
				noteTv.setText(order.getNoteRecord().getLength() + "s");
				noteTv.setTextColor(getResources().getColor(R.color.light_gray));
				tipVoicePlayBtn.setVisibility(View.VISIBLE);
				noteLayout.setVisibility(View.VISIBLE);
			} else {
				noteLayout.setVisibility(View.GONE);
			}
			// 设置支付类型
			int type2 = order.getPayType();
			// Pay type 2 and 1 get their labels. Any other value hides the payment row.
			if (type2 == 2) {
				payTypeTv.setText("线下支付");
			} else if (type2 == 1) {
				payTypeTv.setText("线上支付");
			} else {
				payTypeLayout.setVisibility(View.GONE);
			}
			// 设置发货日期
			long timeStamp = order.getCreated() * 1000L;
			String dateString = DateUtil.toTime(timeStamp, "yyyy-MM-dd");

			// 当前时间
			Calendar today = Calendar.getInstance();
			int todayYear = today.get(Calendar.YEAR);
			int todayDD = today.get(Calendar.DAY_OF_YEAR);
			today.setTimeInMillis(timeStamp);
			if (todayYear == today.get(Calendar.YEAR) && todayDD == today.get(Calendar.DAY_OF_YEAR)) {
				pickupTimeTv.setText(dateString + "  今天");
			} else {
				pickupTimeTv.setText(dateString);
			}
			// 额外奖励
			if (order != null && order.getAward() > 0) {
				rewardTv.setVisibility(View.VISIBLE);
				rewardTv.setText("额外奖励" + order.getAward() + "元");
			} else {
				rewardTv.setVisibility(View.GONE);
			}

			// 设置代收货款 当collectionAmount <= 0时代收货款这一行隐藏
			int collectionAmount = order.getCollectionAmount();
			if (collectionAmount <= 0) {
				collectionLayout.setVisibility(View.GONE);
			} else {
				collectionTv.setText(collectionAmount + "元");
			}

			// 设置运费
			long price = order.getPrice() + order.getCoupon_price();

			// 区间模式显示起步价
			if (order.getPublishMode() == 10) {
				amountTv.setText(price + "起");
			} else if (order.getPublishMode() == 11) {
				amountTv.setText("");
				moneyTv.setText("");
				tipTv.setText("运费按路线计算");
			} else {
				amountTv.setText("" + price);
			}

			// Only delivery types 0 and 1 set the title. Any other value leaves the text from the
			// layout.
			switch (order.getDeliveryTimeType()) {
			case 0:
				// 随叫随到
				titleShowTv.setText("随叫随到");
				break;
			case 1:
				// 当日加急
				if (OrderHelper.isTodayDeliver(order)) {
					titleShowTv.setText("今天17点前送达");
				} else {
					titleShowTv.setText("明天17点前送达");
				}
				break;
			}
			// 处理侧门
			if (order.getSideDoor() == 1) {
				sideDoorTv.setText("是");
			} else {
				sideDoorTv.setText("否");
			}

			// 距你多远
			if (formatDistance(order) != null) {
				titleDistanceTv.setText(formatDistance(order));
				titleDistanceTv.setVisibility(View.VISIBLE);
			} else {
				titleDistanceTv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Must run before bindClickListeners and bindOrderData, which dereference these fields.
	 */
	private void initViews(View view) {
		amountTv = (TextView) view.findViewById(R.id.rob_order_detail_tv_amount);
		carTypeTv = (TextView) view.findViewById(R.id.rob_order_detail_tv_cartype);
		titleDistanceTv = (TextView) view.findViewById(R.id.rob_order_detail_tv_title_distance);
		endTv = (TextView) view.findViewById(R.id.rob_order_detail_shoplist_tv_end);
		noteTv = (TextView) view.findViewById(R.id.rob_order_detail_tv_note);
		tipVoicePlayBtn = (ImageButton) view
				.findViewById(R.id.tip_voice_play_ib);
		payTypeTv = (TextView) view.findViewById(R.id.rob_order_detail_tv_paytype);
		pickupTimeTv = (TextView) view.findViewById(R.id.rob_order_detail_tv_pickup_time);
		rewardTv = (TextView) view.findViewById(R.id.rob_order_detail_tv_reward);
		startTv = (TextView) view
				.findViewById(R.id.rob_order_detail_shoplist_tv_start);
		titleShowTv = (TextView) view.findViewById(R.id.rob_order_detail_tv_title_show);
		collectionTv = (TextView) view.findViewById(R.id.rob_order_detail_tv_collection);
		middleLayout = (LinearLayout) view
				.findViewById(R.id.rob_order_detail_layout_middle);
		mapBtn = (Button) view.findViewById(R.id.rob_order_detail_btn_map);
		noteLayout = (LinearLayout) view
				.findViewById(R.id.rob_order_detail_layout_note);
		collectionLayout = (LinearLayout) view
				.findViewById(R.id.rob_order_detail_layout_collection);
		payTypeLayout = (LinearLayout) view
				.findViewById(R.id.rob_order_detail_layout_paytype);
		sideDoorTv = (TextView) view.findViewById(R.id.rob_order_detail_tv_sidedoor);

		// 语音播放
		this.recordBtn = (ImageButton) view.findViewById(R.id.record_btn);
		voiceLayout = (LinearLayout) view.findViewById(R.id.voice_layout);
		voiceLengthTv = (TextView) view.findViewById(R.id.voice_length_tv);
		shopListEndLayout = (LinearLayout) view.findViewById(R.id.rob_order_detail_shoplist_layout_end);
		progressDialog = new ProgressDialog(activity);

		senderNameTv = (TextView) view.findViewById(R.id.sender_name);
		senderDivider = view.findViewById(R.id.sender_divider);
		headerImg = (RoundedImageView) view.findViewById(R.id.header_img);

		moneyTv = (TextView) view.findViewById(R.id.rob_order_detail_tv_money);
		tipTv = (TextView) view.findViewById(R.id.rob_order_tip);

	}

	private void bindClickListeners() {
		mapBtn.setOnClickListener(this);
		recordBtn.setOnClickListener(this);
		this.tipVoicePlayBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rob_order_detail_btn_map:
			// Puts each sorted address into the intent under its index as a string key ("0", "1",
			// ...). Because the keys are index-based, the reverse loop order does not affect the
			// result.
			List<AddressEntity> list = OrderHelper.sortAddressEntitys(order.getAddressList());
			Intent intent = new Intent(activity, OrderMapActivity.class);
			for (int i = list.size() - 1; i >= 0; i--) {
				intent.putExtra(i + "", (Serializable) list.get(i));
			}
			startActivity(intent);
			break;
		case R.id.tip_voice_play_ib:
			// The tip button plays the note record, and the record button plays the order's main
			// voice record.
			playRecord(order.getNoteRecord(), true);
			break;
		case R.id.record_btn:
			playRecord(order.getRecordEntity(), false);
			break;
		}

	}

	/** 开始播放语音 */
	private void playRecord(final RecordEntity recordEntity,
			final boolean isTipVoice) {
		// 下载已经完成
		if (recordEntity.getDownloadState() == 1) {
			startPlayback(recordEntity, isTipVoice);
		} else if (recordEntity.getDownloadState() == 0) {
			downloadVoice(isTipVoice);
		}
		// 正在下载
		else {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					playRecord(recordEntity, isTipVoice);
				}
			}, 3000);
		}
	}

	/** 开始播放录音 */
	private void startPlayback(RecordEntity recordEntity,
			final boolean isTipVoice) {
		// Both branches reset the frame to the first icon and start a new animation chain. Only
		// when nothing is playing does it stop the local record first and set isLoading, so the
		// ticks wait for the player to start. Playback of the file always begins at the end.
		String filePath = recordEntity.getLocationUrl();
		final int length = recordEntity.getLength();
		playStartTime = System.currentTimeMillis();
		if (!BizLayer.getInstance().getVoiceModule().isLocalPlaying()) {
			BizLayer.getInstance().getVoiceModule().stopLocalRecord();
			frameIndex = 0;
			if (isTipVoice) {
				tipVoicePlayBtn.setImageResource(recordIcons[frameIndex]);
			} else {
				recordBtn.setImageResource(recordIcons[frameIndex]);
			}
			isLoading = true;
			startVoiceAnimation(length, isTipVoice);
		} else {
			frameIndex = 0;
			if (isTipVoice) {
				tipVoicePlayBtn.setImageResource(recordIcons[frameIndex]);
			} else {
				recordBtn.setImageResource(recordIcons[frameIndex]);
			}
			startVoiceAnimation(length, isTipVoice);
		}
		BizLayer.getInstance().getVoiceModule().playLocalRecord(filePath);
	}

	/** 下载音频 */
	private void downloadVoice(final boolean isTipVoice) {
		ToastUtils.showTips("下载音频");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The download runs on a new thread, so it does not block the UI thread. The flag
				// picks which of the order's two records is downloaded.
				if (isTipVoice) {
					order.getNoteRecord().downLoadVoiceFile();
				} else {
					order.getRecordEntity().downLoadVoiceFile();
				}
			}
		}).start();
	}

	/**
	 * Returns null when there is no current location, no addresses, or no location on the first
	 * sorted address. Otherwise it gives the straight-line distance from the driver to that first
	 * stop.
	 */
	private String formatDistance(OrderEntity o) {
		KDLocationEntity location = BizLayer.getInstance().getLocationMudule().getLocationInfo(null);
		List<AddressEntity> list = OrderHelper.sortAddressEntitys(o.getAddressList());
		if (location != null && list != null && list.size() != 0
				&& list.get(0) != null) {
			KDLocationEntity addressLocation = list.get(0).getLocation();
			if (addressLocation == null) {
				return null;
			}
			LatLng latLng = new LatLng(location.lat, location.lng);
			LatLng latLng2 = new LatLng(addressLocation.lat, addressLocation.lng);
			double distance = AMapUtils.calculateLineDistance(latLng, latLng2);

			// Above 1000 m the text is in km with one decimal, for example 2345 m gives "2.3km".
			// Up to 1000 m it is whole metres rounded with Math.rint, for example 999.6 m gives
			// 1000 m.
			if (distance > 1000) {
				// 大于1公里
				return "距您" + String.format("%.1f", distance / 1000) + "km";
			} else {
				// 小于1公里用m作单位
				return "距您" + (int) (Math.rint(distance)) + "米";
			}
		}
		return null;
	}

	/**
	 * Each tick runs 500 ms after posting and decides whether to post the next one. Ticks stop
	 * when playStartTime is 0, when the player stops reporting playing after the loading phase, or
	 * when playStartTime was reset under 497 ms ago while not loading. A lone chain always sees at
	 * least about 500 ms elapsed, so that last case only arises when another start or chain has
	 * just reset the time.
	 */
	private void startVoiceAnimation(final int length, final boolean isTipVoice) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (playStartTime == 0) {
					// 播放中断,不再启动动画
					return;
				}
				// During loading, a tick under 497 ms after the start posts another tick without
				// changing the icon.
				if (isLoading
						&& System.currentTimeMillis() - playStartTime < 497) {
					// 预加载,防止设备播放短录音时get不到 isplaying(尚未开始播放就取值)
					startVoiceAnimation(length, isTipVoice);
				} else if (!isLoading
						&& System.currentTimeMillis() - playStartTime < 497) {
					// 播放器被强占
				} else if (BizLayer.getInstance().getVoiceModule().isLocalPlaying() == true) {
					// While playing, each tick resets the start time, advances one frame and posts
					// the next tick. Resetting frameIndex once it exceeds 4 keeps it small, and
					// the modulo keeps the array index in 0..3.
					playStartTime = System.currentTimeMillis();
					frameIndex++;
					if (frameIndex > recordIcons.length) {
						frameIndex = 0;
					}
					if (isTipVoice) {
						tipVoicePlayBtn.setImageResource(recordIcons[frameIndex
								% recordIcons.length]);
					} else {
						recordBtn.setImageResource(recordIcons[frameIndex
								% recordIcons.length]);
					}
					// 递归
					startVoiceAnimation(length, isTipVoice);
				} else if (isLoading) {
					// 开始播放了
					isLoading = false;
					playStartTime = System.currentTimeMillis();
					if (isTipVoice) {
						tipVoicePlayBtn.setImageResource(recordIcons[frameIndex
								% recordIcons.length]);
					} else {
						recordBtn.setImageResource(recordIcons[frameIndex
								% recordIcons.length]);
					}
					// 递归
					startVoiceAnimation(length, isTipVoice);
				} else {
					// 播放错误，或者播放结束 复原图标
					if (isTipVoice) {
						tipVoicePlayBtn.setImageResource(R.drawable.bofang1);
					} else {
						recordBtn.setImageResource(R.drawable.bofang1);
					}
					// Zeroing the start time also stops any other chain still pending.
					playStartTime = 0;
				}
			}
		}, 500);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops local playback whenever the fragment leaves the screen. The animation's next tick
		// then sees nothing playing and restores the icon.
		BizLayer.getInstance().getVoiceModule().stopLocalRecord();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes all pending animation ticks and download retries, so none of them runs against
		// views after the fragment is destroyed.
		handler.removeCallbacksAndMessages(null);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private void robOrder(final OrderEntity order) {
		// Sends the order id with the uid stored in shared preferences. On failure the server
		// message is shown as a toast.
		BizLayer.getInstance().getOrderModule().robOrder(order.getOrderid(), SharedPreferenceUtil.getString("uid"), new RobOrderSuccess() {
			@Override
			public void onSuccess(String voteId, int seconds) {
			}

			@Override
			public void onFailed(int errorCode, String message) {
				ToastUtils.showTips(message);
			}
		});
	}
}
