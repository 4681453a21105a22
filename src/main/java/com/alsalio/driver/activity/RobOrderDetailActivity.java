/*
 * Shows one order that a driver can grab, built from the OrderEntity passed in the "order" intent
 * extra, and lets the driver grab it, ignore it or open its route on a map. onCreate runs
 * setupView, then addListener, then initData, because the later two use the views that setupView
 * looks up. Grabbing sends a request and then waits the number of seconds the server returns,
 * while a progress dialog counts down. It then asks for the result under request code 101, which
 * comes back through onHandlerResult or onError. The flags orderEnable and isRobing gate the grab
 * button and decide how state events for the same order (32 or 64) end the screen; ignoring or
 * losing the order also drops it from the local OrderDao store.
 */
package com.alsalio.driver.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.alsalio.android.user.entity.KDLocationEntity;
import com.alsalio.android.user.evnet.KDEvent;
import com.alsalio.android.user.evnet.OrderStateEvent;
import com.alsalio.android.user.util.DateUtil;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.driver.KDApplication;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.order.FastPublishActivity;
import com.alsalio.driver.activity.order.OrderDetailActivity;
import com.alsalio.driver.activity.order.OrderOccupiedActivity;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.order.OrderDao;
import com.alsalio.normandie.biz.order.complete.OnGetOrderSuccess;
import com.alsalio.normandie.biz.order.hessian_success.RobOrderSuccess;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.InsureInfo;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.ui.dialog.CustomShowDialog;
import com.alsalio.normandie.ui.dialog.ShowPictureDialog;
import com.alsalio.normandie.ui.dialog.SimpleAlertDialog;
import com.alsalio.normandie.ui.round.RoundedImageView;
import com.alsalio.normandie.utils.AddressFilter;
import com.alsalio.normandie.utils.OrderHelper;
import com.alsalio.odin.bridge.dispatch.dto.response.RushOrderResponseDTO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umbra.common.bridge.helper.BridgeManager;
import com.umbra.common.bridge.pool.AsynEventException;
import com.umbra.common.util.DensityUtil;
import com.umbra.common.util.ValidateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 功能：抢单
 */
public class RobOrderDetailActivity extends BaseActivity implements View.OnClickListener

{
	private static String TAG = RobOrderDetailActivity.class.getSimpleName(); //TAG

	/**
	 * Order shown on this screen, read in initData and used afterwards by the click, result and
	 * event handlers.
	 */
	private OrderEntity mOrderEntity;
	private TextView tvStart, tvAmount, tvEnd, tvCarType, tvPickUpTime, tvReward, tvNote, tvDistance;
	private TextView tvCollection, tvTitleType, tvSideDoor;
	private LinearLayout layout_middle, layout_end, layoutSideDoor;
	private LinearLayout layoutNote, layoutCollection;
	/**
	 * One progress dialog reused for the grab request, its countdown and the wait for the result;
	 * it is dismissed on result, error, state events and destroy.
	 */
	private ProgressDialog pd;

	private Button btnIgnore, btnRobOrder, btnMap;
	private SimpleAlertDialog mAlertDialog;
	private CustomShowDialog mDialog;
	private View layoutCargo;
	private ImageView imageCargo;
	private ShowPictureDialog mShowPictureDialog;
	private TextView familiarSender;
	private View familiarDivider;
	private RoundedImageView familiarHeadIcon;

	private boolean isPlayContinue;
	private int currIndex;
	private long startTime;
	private int[] voiceIcons = {R.drawable.record1, R.drawable.record2, R.drawable.record3, R.drawable.record4};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "RobOrderPage", Collections.singletonMap("Event", "RobOrderPage"));
		setContentView(R.layout.activity_rob_order_detail);
		setupView();
		addListener();
		initData();
	}

	private void initData()
	{
		mOrderEntity = (OrderEntity) this.getIntent().getSerializableExtra("order");
		// With team info present, the sender name and icon are shown; without it, all three sender
		// views are hidden.
		if (mOrderEntity.getTeamInfoEntity() != null)
		{
			familiarSender.setText(String.format("发布人: %s", mOrderEntity.getTeamInfoEntity().getName()));
			String iconstr = mOrderEntity.getTeamInfoEntity().getIcon() ;
			// The icon is only loaded for a non-empty URL; ic_team stands in while loading, on
			// failure and for an empty URI.
			if (iconstr != null && iconstr.length() > 0)
			{
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true).cacheOnDisc(true).showImageForEmptyUri(R.drawable.ic_team)
						.showImageOnFail(R.drawable.ic_team).showImageOnLoading(R.drawable.ic_team)
						.build();
				ImageLoader.getInstance().displayImage(iconstr, familiarHeadIcon, options);
			}
		} else
		{
			familiarSender.setVisibility(View.GONE);
			familiarDivider.setVisibility(View.GONE);
			familiarHeadIcon.setVisibility(View.GONE);
		}

		if (mOrderEntity != null)
		{
			// Type 1 shows the car-mode name, and type 2 builds a goods summary and hides the
			// side-door row; any other type leaves tvCarType as the layout has it.
			int mode = mOrderEntity.getType();
			if(mode == 1){
				int carMode = mOrderEntity.getCarMode();
				String str = BizLayer.getInstance().getCarTypeModule().getCarModeName(this, carMode);
				// An empty car-mode name hides the row instead of showing a bare "整车 - " prefix.
				if (str.length() > 0)
				{
					tvCarType.setText(String.format("整车 - %s", str));
					tvCarType.setVisibility(View.VISIBLE);
				} else
				{
					tvCarType.setVisibility(View.GONE);
				}
				
			}else if(mode == 2){
				layoutSideDoor.setVisibility(View.GONE);
				StringBuilder sb = new StringBuilder();
				sb.append("零担");
				String name = mOrderEntity.getGoodsName();
				// "(" is only appended here when there is a goods name; without one, it is
				// inserted after the leading space further down.
				if (name != null && !"".equals(name)) {
					sb.append(" ").append("(").append(name);
				}
				double size = mOrderEntity.getSize();
				if (size > 0) {
					sb.append(" ").append(size).append("方");
				}
				double weight = mOrderEntity.getWeight();
				if (weight > 0) {
					sb.append(" ").append(weight).append("吨");
				}
				int goodsNum = mOrderEntity.getPieceNumber();
				if (goodsNum > 0) {
					sb.append(" ").append(goodsNum).append("件");
				}

				// "零担" alone is 2 characters, so a longer builder means some detail was appended,
				// and the details are wrapped in brackets.
				if (sb.length() > 2) {
					// Example with no name and size 5.0: "零担 5.0方" has no "(", so it becomes "零担
					// (5.0方" at index 3, then "零担 (5.0方)".
					if (sb.indexOf("(") < 0) {
						sb.insert(3, "(");
					}
					sb.append(")");
				}
				tvCarType.setText(sb.toString());
				tvCarType.setVisibility(View.VISIBLE);
			}
			// After sorting, the first entry is taken as the start, the last as the end, and those
			// between as intermediate stops.
			List<AddressEntity> mAddressEntity = OrderHelper.sortAddressEntitys(mOrderEntity.getAddressList());
			// The map button needs at least two addresses to draw a route.
			if (mAddressEntity != null && mAddressEntity.size() > 1)
			{
				btnMap.setVisibility(View.VISIBLE);
			} else
			{
				btnMap.setVisibility(View.GONE);
			}

			if (mAddressEntity != null)
			{
				AddressEntity startAddress = mAddressEntity.get(0), endAddress = mAddressEntity.get(mAddressEntity.size() - 1);
				// For line type 1, the city is prefixed in brackets with "市" removed. For example,
				// city "杭州市" gives "[杭州]" followed by the filtered name.
				if (mOrderEntity.getOrderModel().getLineType() == 1)
				{
					tvStart.setText((startAddress.getCity() != null && startAddress.getCity().length() > 0 ? "[" + startAddress.getCity().replace("市", "") + "]" : "")
							+ AddressFilter.filter(startAddress.getName()));
					tvEnd.setText((endAddress.getCity() != null && endAddress.getCity().length() > 0 ? "[" + endAddress.getCity().replace("市", "") + "]" : "")
							+ AddressFilter.filter(endAddress.getName()));
				} else
				{
					tvStart.setText(AddressFilter.filter(startAddress.getName()));
					tvEnd.setText(AddressFilter.filter(endAddress.getName()));
				}
			}
			final LayoutInflater inflater = LayoutInflater.from(this);

			/** 处理中间地址项的布局，超过4个中途站时折叠显示 */
			if (mAddressEntity != null && mAddressEntity.size() > 2)
			{
				// Example: 6 addresses give 4 stops, each with its own row. 8 addresses give 6
				// stops, which collapse into one row reading "6个中途站 (点击查看)".
				final int size = mAddressEntity.size();
				if (size <= 6)
					for (int i = 1; i < size - 1; i++)
					{
						layout_middle.addView(getSingleAddressView(mAddressEntity.get(i)));
					}
				else
				{
					// The wrapper container lets a tap swap the summary row for the full list in
					// the same place.
					final LinearLayout addressesView = new LinearLayout(this);
					addressesView.setOrientation(LinearLayout.VERTICAL);
					layout_middle.addView(addressesView);
					LinearLayout middleLayout = (LinearLayout) inflater.inflate(R.layout.item_rob_detail, null);
					final TextView tvMiddle = (TextView) middleLayout.findViewById(R.id.item_rob_order_detail_shoplist_tv_middle);
					ImageView ivMiddle = (ImageView) middleLayout.findViewById(R.id.item_rob_order_detail_shoplist_iv_middle);
					ivMiddle.setImageResource(R.drawable.address_connect2);
					tvMiddle.setText((size - 2) + "个中途站 (点击查看)");
					tvMiddle.setVisibility(View.VISIBLE);
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivMiddle.getLayoutParams();
					lp.leftMargin = DensityUtil.dip2px(this, 1);
					ivMiddle.setLayoutParams(lp);
					addressesView.addView(middleLayout);
					tvMiddle.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// The tap clears the summary row and then adds a row for every stop,
							// indices 1 to size-2, using the final size captured above.
							addressesView.removeAllViews();
							for (int i = 1; i < size - 1; i++)
							{
								addressesView.addView(getSingleAddressView(mAddressEntity.get(i)));
							}
						}
					});
				}
			} else
			{
				// With two or fewer addresses there are no stop rows; a single connector row with
				// address_connect1, a 4dp margin and hidden text links start and end.
				LinearLayout middleLayout = (LinearLayout) inflater.inflate(R.layout.item_rob_detail, null);
				TextView tvMiddle = (TextView) middleLayout.findViewById(R.id.item_rob_order_detail_shoplist_tv_middle);
				ImageView ivMiddle = (ImageView) middleLayout.findViewById(R.id.item_rob_order_detail_shoplist_iv_middle);
				ivMiddle.setImageResource(R.drawable.address_connect1);
				tvMiddle.setVisibility(View.GONE);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivMiddle.getLayoutParams();
				lp.leftMargin = DensityUtil.dip2px(this, 4);
				ivMiddle.setLayoutParams(lp);
				layout_middle.addView(middleLayout);
			}


			/** 备注 */
			final String note = mOrderEntity.getNote();
			// A note that is not empty is shown in red; otherwise the whole note row is hidden.
			if (!ValidateUtil.validateEmpty(note))
			{
				tvNote.setText(note);
				tvNote.setTextColor(Color.RED);
				tvNote.setVisibility(View.VISIBLE);
				layoutNote.setVisibility(View.VISIBLE);
			}else{
				layoutNote.setVisibility(View.GONE);
			}

			/** 处理时间 */
			long time = mOrderEntity.getCreated() * 1000L;
			String date = DateUtil.toTime(time, "yyyy-MM-dd HH:mm");
			tvPickUpTime.setText(date);

			// A positive award is shown after its title, falling back to "额外奖励"; for example,
			// award 20 with no title gives "额外奖励20元".
			if (mOrderEntity != null && mOrderEntity.getAward() > 0)
			{
				tvReward.setVisibility(View.VISIBLE);
				String awardTitle;
				if (mOrderEntity.getAwardTitle() != null && mOrderEntity.getAwardTitle().length() > 0)
				{
					awardTitle = mOrderEntity.getAwardTitle() ;
				} else
				{
					awardTitle = "额外奖励";
				}
				tvReward.setText(String.format(Locale.CHINA, "%s%d元", awardTitle, mOrderEntity.getAward()));
			} else
			{
				tvReward.setVisibility(View.GONE);
			}
			
			/** 代收货款 */
			int collectionAmount = mOrderEntity.getCollectionAmount();
			// A zero or negative collection amount hides the row; any other amount is shown in
			// whole yuan.
			if (collectionAmount <= 0)
			{
				layoutCollection.setVisibility(View.GONE);
			} else
			{
				tvCollection.setText(String.format(Locale.CHINA, "%d元", collectionAmount));
			}

			/** 代收款 运费*/
			int collectFreight = mOrderEntity.getCollectionFreightAmount();
			// The collected-freight row follows the same rule: it is hidden at zero or below,
			// otherwise shown as "%d元".
			if (collectFreight <= 0)
			{
				findViewById(R.id.rob_order_detail_layout_collection_freight).setVisibility(View.GONE);
			} else
			{
				((TextView) findViewById(R.id.rob_order_detail_tv_collection_freight)).setText(String.format(Locale.CHINA, "%d元", collectFreight));
			}


			// The shown amount is price plus coupon price, e.g. 180 + 20 = 200. Publish mode 10
			// shows "200起", mode 11 blanks the amount and money label and shows the route tip, and
			// any other mode shows "200".
			long priceCoupon = mOrderEntity.getPrice()+mOrderEntity.getCoupon_price();

			if(mOrderEntity.getPublishMode()==10){
				tvAmount.setText(String.format(Locale.CHINA, "%d起",priceCoupon));
			}else if(mOrderEntity.getPublishMode()==11){
				tvAmount.setText("");
				((TextView) findViewById(R.id.rob_order_detail_tv_money)).setText("");
				((TextView) findViewById(R.id.rob_order_tip)).setText("运费按路线计算");
			}else{
				tvAmount.setText(String.format(Locale.CHINA, "%d",priceCoupon));
			}


			StringBuilder sb = new StringBuilder();
			// The title line is the delivery text that OrderHelper builds from the order.
			String delivery = OrderHelper.getDeliveryStr(mOrderEntity);
			sb.append(delivery);

			tvTitleType.setText(sb.toString());

			btnRobOrder.setText("抢单");
			setTitle("待抢单");

			// Side door 1 shows "是"; any other value shows "否".
			if (mOrderEntity.getSideDoor() == 1)
			{
				tvSideDoor.setText("是");
			} else
			{
				tvSideDoor.setText("否");
			}

			// doCalculateDistance runs twice here, once for the null test and once for the text;
			// null means no location or no addresses, and the distance is hidden.
			if (doCalculateDistance(mOrderEntity) != null)
			{
				tvDistance.setText(doCalculateDistance(mOrderEntity));
				tvDistance.setVisibility(View.VISIBLE);
			} else
			{
				tvDistance.setVisibility(View.GONE);
			}

			// The cargo image is only shown when its URL is longer than 4 characters; tapping it
			// opens ShowPictureDialog on that single URL at index 0.
			if(mOrderEntity.getInsureInfo()!=null){
				final InsureInfo info = mOrderEntity.getInsureInfo();
				if(info!=null && info.getImageUrl()!=null && info.getImageUrl().length()>4){
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.cacheInMemory(true).cacheOnDisc(true)
							.build();
					ImageLoader.getInstance().displayImage(info.getImageUrl(), imageCargo, options);
					imageCargo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							List<String> urls = new ArrayList<String>();
							urls.add(info.getImageUrl());
							mShowPictureDialog = new ShowPictureDialog(RobOrderDetailActivity.this, urls, 0);
							mShowPictureDialog.open();
						}
					});
				}else{
					layoutCargo.setVisibility(View.GONE);
				}
			}else{
				layoutCargo.setVisibility(View.GONE);
			}

			// Zero or negative points hide the points row; positive points are shown as plain
			// digits.
			int points = mOrderEntity.getPoints();
			if (points <= 0)
			{
				findViewById(R.id.rob_order_detail_layout_points).setVisibility(View.GONE);
			} else
			{
				((TextView) findViewById(R.id.rob_order_detail_tv_points)).setText(points + "");
			}

			// A null or empty goods mode hides its row.
			String goodsMode = mOrderEntity.getGoodsMode();
			if (goodsMode != null && goodsMode.length() > 0)
			{
				((TextView) findViewById(R.id.rob_order_detail_tv_goodsMode)).setText(goodsMode);
			} else
			{
				findViewById(R.id.rob_order_detail_layout_goodsMode).setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 获取一个单独的地址显示项
	 */
	private View getSingleAddressView(AddressEntity mAddressEntity)
	{
		// The name is used when present, otherwise the raw address; a null entity yields a row
		// with only the connector image and the text as inflated.
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout middleLayout = (LinearLayout) inflater.inflate(R.layout.item_rob_detail, null);
		TextView tvMiddle = (TextView) middleLayout.findViewById(R.id.item_rob_order_detail_shoplist_tv_middle);
		ImageView ivMiddle = (ImageView) middleLayout.findViewById(R.id.item_rob_order_detail_shoplist_iv_middle);
		ivMiddle.setImageResource(R.drawable.address_connect2);
		if (mAddressEntity != null)
		{
			// Line type 1 adds the same bracketed city prefix, without "市", as the start and end
			// rows.
			if (mOrderEntity.getOrderModel().getLineType() == 1)
			{
				if (mAddressEntity.getName() != null && !"".equals(mAddressEntity.getName()))
				{
					tvMiddle.setText((mAddressEntity.getCity() != null && mAddressEntity.getCity().length() > 0 ? "[" + mAddressEntity.getCity().replace("市", "") + "]" : "") + AddressFilter.filter(mAddressEntity.getName()));
				} else
				{
					tvMiddle.setText((mAddressEntity.getCity() != null && mAddressEntity.getCity().length() > 0 ? "[" + mAddressEntity.getCity().replace("市", "") + "]" : "") + AddressFilter.filter(mAddressEntity.getAddress()));
				}
			} else
			{
				if (mAddressEntity.getName() != null && !"".equals(mAddressEntity.getName()))
				{
					tvMiddle.setText(AddressFilter.filter(mAddressEntity.getName()));
				} else
				{
					tvMiddle.setText(AddressFilter.filter(mAddressEntity.getAddress()));
				}
			}

			tvMiddle.setVisibility(View.VISIBLE);
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivMiddle.getLayoutParams();
		// The 1dp margin matches the folded summary row built in initData, so the connectors line
		// up.
		lp.leftMargin = DensityUtil.dip2px(this, 1);
		ivMiddle.setLayoutParams(lp);
		return middleLayout;
	}

	/** 初始化View */
	private void setupView()
	{
		// Every view field is looked up here; initData and addListener dereference them, so this
		// must run first.
		tvAmount = (TextView) findViewById(R.id.rob_order_detail_tv_amount);        // 价格
		tvCarType = (TextView) findViewById(R.id.rob_order_detail_tv_cartype);        // 车类型
		tvDistance = (TextView) findViewById(R.id.rob_order_detail_tv_title_distance);        // 跟司机的距离
		tvEnd = (TextView) findViewById(R.id.rob_order_detail_shoplist_tv_end);    // 终点地址
		tvNote = (TextView) findViewById(R.id.rob_order_detail_tv_note);            // 备注
		tvPickUpTime = (TextView) findViewById(R.id.rob_order_detail_tv_pickup_time);        // 取件时间
		tvReward = (TextView) findViewById(R.id.rob_order_detail_tv_reward);        // 奖励
		tvStart = (TextView) findViewById(R.id.rob_order_detail_shoplist_tv_start);    // 起点
		tvTitleType = (TextView) findViewById(R.id.rob_order_detail_tv_title_show);
		tvCollection = (TextView) findViewById(R.id.rob_order_detail_tv_collection);
		layout_middle = (LinearLayout) findViewById(R.id.rob_order_detail_layout_middle);
		btnIgnore = (Button) findViewById(R.id.rob_order_detail_btn_ignore);
		btnMap = (Button) findViewById(R.id.rob_order_detail_btn_map);
		btnRobOrder = (Button) findViewById(R.id.rob_order_detail_btn_rob_order);
		layoutNote = (LinearLayout) findViewById(R.id.rob_order_detail_layout_note);
		layoutCollection = (LinearLayout) findViewById(R.id.rob_order_detail_layout_collection);
		layoutSideDoor = (LinearLayout) findViewById(R.id.rob_order_detail_layout_sidedoor);
		tvSideDoor = (TextView) findViewById(R.id.rob_order_detail_tv_sidedoor);
		layout_end = (LinearLayout) findViewById(R.id.rob_order_detail_shoplist_layout_end);
		// The progress dialog is created once per activity and reused by every grab step.
		pd = new ProgressDialog(this);
		familiarSender = (TextView) this.findViewById(R.id.sender_name);
		familiarDivider = this.findViewById(R.id.sender_divider);
		familiarHeadIcon = (RoundedImageView) this.findViewById(R.id.header_img);

		layoutCargo = findViewById(R.id.rob_order_detail_layout_cargo_image);
		imageCargo = (ImageView) findViewById(R.id.rob_order_detail_cargo_image);
	}

	/** 添加事件监听器 */
	private void addListener()
	{
		btnRobOrder.setOnClickListener(this);
		btnMap.setOnClickListener(this);
		btnIgnore.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.rob_order_detail_btn_map:
				// Each address is put under its index as a string key ("0", "1", ...). Because the
				// keys are indices, the reverse loop does not change the extras OrderMapActivity
				// receives.
				List<AddressEntity> addressEntities = OrderHelper.sortAddressEntitys(mOrderEntity.getAddressList());
				Intent intent = new Intent(this, OrderMapActivity.class);
				if (addressEntities != null)
				{
					int size = addressEntities.size();
					for (int i = size - 1; i >= 0; i--)
					{
						intent.putExtra(i + "", addressEntities.get(i));
					}
				}
				startActivity(intent);
				break;
			case R.id.rob_order_detail_btn_ignore:
				// Ignoring drops the order from local storage, logs the event and closes the
				// screen without contacting the server.
				removeInvalidOrder(mOrderEntity.getOrderid());
				MobclickAgent.onEvent(this, "RobOrderPage", Collections.singletonMap("Event", "IgnoreOrder"));
				finish();
				break;
			case R.id.rob_order_detail_btn_rob_order:
				MobclickAgent.onEvent(this, "RobOrderPage", Collections.singletonMap("Event", "RobOrder"));
				// orderEnable becomes false after error 101, a lost result or a withdrawal event;
				// after that, the button only shows a tip.
				if (orderEnable)
				{
					btnRobOrder.setTag("1000");
					if (pd != null && !pd.isShowing())
					{
						pd.setMessage(getResources().getString(R.string.rush_ordering));
						// A non-cancelable dialog keeps the back key from dismissing the wait
						// while the grab is pending.
						pd.setCancelable(false);
						pd.show();
					}
					doRequestRobOrder();
				} else
				{
					showTips("该订单已经被抢或者已经撤单了");
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Request id returned by the result query; onEvent passes it to BridgeManager.cancel when the
	 * order changes state first.
	 */
	private String robingRequestId;

	private void doRequestRobOrder()
	{
		if (mOrderEntity != null)
		{
			// isRobing stays true from the request until a failure, result or error 101. A state
			// 64 event checks it to decide between querying the result and showing the lost
			// dialog.
			isRobing = true;
			BizLayer.getInstance().getOrderModule().robOrder(mOrderEntity.getOrderid(), SharedPreferenceUtil.getString("uid"), new RobOrderSuccess()
			{

				@Override
				public void onFailed(final int state, final String msg)
				{
					// UI work is posted to the main-thread handler. Codes 1001–1005 and 1009 also
					// drop the local order, while other codes only show the message; the dismiss
					// and flag reset run on the callback thread.
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							if (state == 1001 || state == 1002 || state == 1003 || state == 1004 || state == 1005 || state == 1009)
							{
								removeInvalidOrder(mOrderEntity.getOrderid());
							}
							showTips(msg);
						}
					});

					pd.dismiss();
					isRobing = false;
				}

				@Override
				public void onSuccess(String voteId, int seconds)
				{
					// Example: seconds = 5 queries the result 5000 ms later and counts down to a
					// deadline 5000 ms ahead. If orderEnable is already false, neither happens and
					// only the progress is hidden.
					if (orderEnable)
					{
						// 等待抢单结果，倒计时结束后再查询
						handler.postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								Log.i("LGC", "handler.postDelayed");
								robingRequestId = BizLayer.getInstance().getOrderModule().getRushOrderResultData(RobOrderDetailActivity.this, 101, mOrderEntity.getOrderid(), 1);
							}
						}, seconds * 1000);
						long rushOrderTime = System.currentTimeMillis() + seconds * 1000;
						RushRemainTime(rushOrderTime);
					}
					hideProgressDialog();
				}
			});
		}
	}

	/**
	 * Created on the main thread during construction; it handles no message types itself and is
	 * used only for post and postDelayed, which onDestroy clears.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch ((msg.what))
			{
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	boolean isRobing;

	@Override
	public void onError(int what, String message, AsynEventException e)
	{
		// 101 is the code given to getRushOrderResultData. An error ends the grab: the order is
		// dropped, the button disabled, and an alert shows the message or "抢单失败。"; confirming
		// closes the screen.
		if (what == 101)
		{
			pd.dismiss();
			removeInvalidOrder(mOrderEntity.getOrderid());
			orderEnable = false;
			btnRobOrder.setTag("1000");
			btnRobOrder.setText("已结束");
			btnRobOrder.setEnabled(false);
			mAlertDialog = new SimpleAlertDialog(this, false);
			if (message != null)
			{
				mAlertDialog.setTitle(message);
			} else
			{
				mAlertDialog.setTitle("抢单失败。");
			}
			mAlertDialog.setContentVisibility(View.GONE);
			mAlertDialog.setConfirmButton("确定", new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mAlertDialog.close();
					RobOrderDetailActivity.this.finish();
				}
			});
			isRobing = false;
		}
	}

	@Override
	public void onHandlerResult(int what, Object val)
	{
		// The result is only processed while orderEnable is true, and val must be a
		// RushOrderResponseDTO.
		if (what == 101 && orderEnable)
		{
			onGetRoshOrderResponse((RushOrderResponseDTO) val);
			isRobing = false;
		}
	}

	private void RushRemainTime(final long time)
	{
		// Remaining whole seconds are recomputed from the deadline on every call; for example, 4.6
		// s left gives 4 by integer division.
		final long remainTime = (time - System.currentTimeMillis()) / 1000;
		if (remainTime > 0)
		{
			// Each run updates the message and posts the check again, until the remainder reaches
			// 0 or less and the text switches to the updating message.
			handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					pd.setMessage(RobOrderDetailActivity.this.getResources().getString(R.string.rush_ordering_remain) + remainTime + "秒");
					RushRemainTime(time);
				}
			});
		} else
		{
			pd.setMessage("订单正在更新中...");
		}
	}

	/**
	 * Starts true and is set false by error 101, a lost result and a state 32 event; a state 64
	 * event disables the button but leaves this flag set.
	 */
	private boolean orderEnable = true;

	private void onGetRoshOrderResponse(RushOrderResponseDTO data)
	{
		pd.dismiss();
		// The grab succeeded only if the owner uid equals the stored "uid"; a null owner counts as
		// lost.
		if (data.getOrderOwnerDriverUid() != null && data.getOrderOwnerDriverUid().equals(SharedPreferenceUtil.getString("uid")))
		{
			// State 2 is written to both the in-memory order and the DAO record.
			mOrderEntity.setState(2);
			OrderDao orderDao = OrderDao.getInstance();
			orderDao.setOrderState(mOrderEntity.getOrderid(), 2);

			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					showCustomTips("抢单成功", true);

				}
			});
			// An OrderStateEvent with state 4096 is posted through the application's event bus.
			OrderStateEvent orderStateEvent = new OrderStateEvent();
			orderStateEvent.setEventOrderState(4096);
			((KDApplication)getApplication()).postEvent(orderStateEvent);
			Log.e("public_mode",""+mOrderEntity.getPublishMode());
			// Publish modes 0 and 1 reload the order and open its detail page. Other modes set
			// substate 1000 and open FastPublishActivity with the order in a bundle under "data".
			if(mOrderEntity.getPublishMode()==0 || mOrderEntity.getPublishMode()==1){
				refreshOrderData();
			}else{
				mOrderEntity.setOrderSubstate(1000);
				Intent intent = new Intent(this, FastPublishActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("order", mOrderEntity);
				intent.putExtra("data", bundle);
				startActivity(intent);
				finish();
			}
		} else
		{
			// On a lost race, the order is dropped, the button disabled, and OrderOccupiedActivity
			// opened with the response before this screen finishes.
			removeInvalidOrder(mOrderEntity.getOrderid());
			orderEnable = false;
			btnRobOrder.setTag("1000");
			btnRobOrder.setText("已结束");
			btnRobOrder.setEnabled(false);
			Intent intent = new Intent();
			intent.setClass(RobOrderDetailActivity.this, OrderOccupiedActivity.class);
			intent.putExtra("RushOrderResponseDTO", data);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Either outcome opens OrderDetailActivity and finishes: with the fetched id on success, or
	 * with this order's id on an exception.
	 */
	private void refreshOrderData(){
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				showProgressDialog("正在获取订单", 10000);
			}
		});
		BizLayer.getInstance().getOrderModule().getOrderInfo(mOrderEntity.getOrderid(), new OnGetOrderSuccess()
		{
			@Override
			public void onSuccess(final OrderEntity data)
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						hideProgressDialog();
					}
				});
				OrderDetailActivity.startOrderDetail(RobOrderDetailActivity.this, data.getOrderid());
				finish();
			}

			@Override
			public void onException(Exception e)
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						hideProgressDialog();
					}
				});
				OrderDetailActivity.startOrderDetail(RobOrderDetailActivity.this, mOrderEntity.getOrderid());
				finish();
			}
		});
	}

	/**
	 * 删除本地的失效订单
	 */
	protected void removeInvalidOrder(String orderid)
	{
		// Marks the given id with state -99, then removes the record of the order shown here;
		// every caller passes that same id.
		OrderDao orderDao = OrderDao.getInstance();
		orderDao.setOrderState(orderid, -99);
		orderDao.removeOrder(mOrderEntity.getOrderid());
	}

	/**
	 * Seconds left to grab the order: its receive time less now, both in seconds; negative once
	 * the time has passed.
	 */
	public static int getRobRemainTime(com.alsalio.android.user.entity.OrderEntity order)
	{
		// Example: receive time 1000 and current timestamp 970 give 30 seconds; 1000 and 1010 give
		// -10.
		return order.getReceiveTime() - DateUtil.getCurrentTimestamp().intValue();
	}

	private String doCalculateDistance(OrderEntity orderEntity)
	{
		// Without a current location, there is no distance and the caller hides the row.
		KDLocationEntity kdLocationEntity = BizLayer.getInstance().getLocationMudule().getLocationInfo(null);
		List<AddressEntity> addresses = OrderHelper.sortAddressEntitys(orderEntity.getAddressList());

		String s;
		if (kdLocationEntity != null)
		{
			if (addresses != null && addresses.size() != 0)
			{
				AddressEntity ae = addresses.get(0);
				if (ae != null)
				{
					// Straight-line distance in metres from the driver to the first sorted
					// address, the start.
					double distance = AMapUtils.calculateLineDistance(new LatLng(kdLocationEntity.lat, kdLocationEntity.lng), new LatLng(ae.getLocation().lat, ae.getLocation().lng));
					// Example: 2345 m shows "距您2.3km", while 812.6 m shows "距您813米" after
					// rounding; exactly 1000 m stays in metres.
					if (distance > 1000)
					{
						s = "距您" + String.format(Locale.CHINA, "%.1f", distance / 1000) + "km";
					} else
					{
						s = "距您" + (int) Math.rint(distance) + "米";
					}
					return s;
				}
			}
		}

		return null;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Open dialogs are closed on pause; mDialog is only dismissed while it is showing.
		if (mShowPictureDialog != null)
		{
			mShowPictureDialog.close();
		}
		if (mAlertDialog != null)
		{
			mAlertDialog.close();
		}
		if (mDialog != null)
		{
			if (mDialog.isShowing())
			{
				mDialog.dimiss();
			}
		}
	}


	@Override
	protected void onStop()
	{
		super.onStop();
		// Local voice recording started through the voice module is stopped whenever the screen
		// leaves view.
		BizLayer.getInstance().getVoiceModule().stopLocalRecord();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Clearing pending callbacks stops the delayed result query and the countdown posts from
		// running after destroy.
		handler.removeCallbacksAndMessages(null);
		if (pd != null && pd.isShowing())
		{
			pd.dismiss();
		}
	}

	private void saveToDb(OrderEntity orderEntity)
	{
		OrderDao.getInstance().save(orderEntity.getOrderModel());
	}

	@Override
	public void onEvent(KDEvent event)
	{
		Log.i("LGC", "RobOrderDetailActivity onEvent");
		super.onEvent(event);
		// State 32 for this order cancels any pending result query, drops the order, disables
		// grabbing and, unless finishing, shows the "货主已撤单" dialog; events for other orders are
		// ignored.
		if (event.getState() == 32)
		{
			OrderStateEvent orderStateEvent = (OrderStateEvent) event;
			if (orderStateEvent.getOrderid().equals(mOrderEntity.getOrderid()))
			{
				if (robingRequestId != null)
				{
					BridgeManager.cancel(robingRequestId);
				}
				removeInvalidOrder(mOrderEntity.getOrderid());
				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						if (pd.isShowing())
						{
							pd.dismiss();
						}
						orderEnable = false;
						btnRobOrder.setTag("1000");
						btnRobOrder.setText("已结束");
						btnRobOrder.setEnabled(false);
						if (!isFinishing()){
							mDialog = new CustomShowDialog(RobOrderDetailActivity.this);
							mDialog.setData("货主已撤单", null, false, null, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									mDialog.dimiss();
									removeInvalidOrder(mOrderEntity.getOrderid());
									finish();
								}
							});
						}
					}
				});
			}
		} else if (event.getState() == 64)
		{
			// State 64 is ignored once the activity is finishing.
			if (this == null || isFinishing()){
				return;
			}
			final OrderStateEvent orderStateEvent = (OrderStateEvent) event;
			if (orderStateEvent.getOrderid().equals(mOrderEntity.getOrderid()))
			{
				if (robingRequestId != null)
				{
					BridgeManager.cancel(robingRequestId);
				}
				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						if (pd.isShowing())
						{
							pd.dismiss();
						}
						// Removing handler callbacks here also cancels the delayed result query
						// and the countdown.
						handler.removeCallbacksAndMessages(null);
						btnRobOrder.setTag("1000");
						btnRobOrder.setText("已结束");
						btnRobOrder.setEnabled(false);
						removeInvalidOrder(mOrderEntity.getOrderid());
						// While a grab is in flight, the result is queried at once so
						// onHandlerResult or onError decides the outcome; otherwise an alert says
						// a closer driver took the order, and confirming finishes the screen.
						if (isRobing)
						{
							BizLayer.getInstance().getOrderModule().getRushOrderResultData(RobOrderDetailActivity.this, 101, mOrderEntity.getOrderid(), 1);
						} else
						{
							mAlertDialog = new SimpleAlertDialog(RobOrderDetailActivity.this, false);
							mAlertDialog.setTitle("您就差一步之遥，\n\r已经被更近的司机抢单");
							mAlertDialog.setContentVisibility(View.GONE);
							mAlertDialog.setConfirmButton("确定", new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									mAlertDialog.dismissOrShow();
									RobOrderDetailActivity.this.finish();
								}
							});
						}
					}
				});
			}
		}
	}
}
