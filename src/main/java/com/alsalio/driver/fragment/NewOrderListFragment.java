/*
 * Shows the current user's published orders from the local database in a pull-to-refresh list, one
 * row per order with route ends, price, vehicle type, tip, midway-stop count, distance from the
 * device and a countdown bar for grabbing the order. Every load goes refreshData → adapter.refresh
 * → loadOrders, which reads the first ten orders through OrderDao and converts each to
 * OrderEntity. Reloads are posted 500 ms after view creation, after each resume and after the last
 * row becomes visible. Row countdowns tick on resumeHandler, which onPause and onDestroyView
 * clear, so ticks stop while the fragment is paused.
 */
package com.alsalio.driver.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alsalio.android.database.dao.OrderDao;
import com.alsalio.android.database.model.OrderModel;
import com.alsalio.android.user.adapter.ContextListAdapter;
import com.alsalio.android.user.base.AbsApplication;
import com.alsalio.android.user.base.BaseFragment;
import com.alsalio.android.user.entity.AddressEntity;
import com.alsalio.android.user.entity.OrderEntity;
import com.alsalio.android.user.util.DensityUtil;
import com.alsalio.android.user.util.OrderConverter;
import com.alsalio.android.user.util.UserUtil;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.RobOrderDetailActivity;
import com.alsalio.driver.widget.ProgressHorizontalRob;
import com.alsalio.normandie.biz.BizLayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NewOrderListFragment extends BaseFragment {

	/**
	 * Pull-to-refresh list whose gestures are routed to refreshListener.
	 */
	PullToRefreshListView listView;

	OrderListAdapter adapter;

	/**
	 * Shows the loading text until the adapter's data-changed listener hides it.
	 */
	TextView hintView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_myshoplist, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The adapter constructor passes hostContext to its superclass, so it must be set before
		// the adapter is created below.
		if (hostContext == null) {
			hostContext = getActivity();
		}

		listView = (PullToRefreshListView) view.findViewById(R.id.myshoplist);
		// BOTH enables pull-down and pull-up; refreshListener maps them to refresh and loadMore.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(refreshListener);

		hintView = (TextView) view.findViewById(R.id.hint);
		hintView.setText("正在加载中...");
		hintView.setVisibility(View.VISIBLE);

		adapter = new OrderListAdapter();
		// refresh and getView call back through this reference, so it must be set before any load;
		// the first load is posted later, after this assignment.
		adapter.fragment = this;
		// The loading hint goes once the first rows are read.
		adapter.setListener(new ContextListAdapter.OnDataChangedListener() {
			@Override
			public void onDataChanged(int count) {
				hintView.setVisibility(View.GONE);
			}
		});
		listView.setAdapter(adapter);

        // Reloads 500 ms after the last row shows; refreshData re-reads the first ten orders with
        // offset 0.
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                    }
                }, 500);
            }
        });

        // The first load is posted 500 ms after view creation instead of running inline.
        handler.postDelayed(new Runnable() {
            public void run() {
                refreshData();
            }
        }, 500);

		// Screen width from the default display, kept in the screenWidth field.
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
	}

	/**
	 * Handler for the initial posted load; onDestroyView clears it so that load cannot run after
	 * the views are gone.
	 */
	Handler handler = new Handler();

	/**
	 * Registered on the list before the adapter exists, hence the null checks on adapter.
	 */
	protected PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase listView) {
			if (adapter != null) {
				adapter.refresh();
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase listView) {
			if (adapter != null) {
				adapter.loadMore();
			}
		}
	};

	/**
	 * Binds OrderEntity rows; through fragment it calls loadOrders, getDistanceText and
	 * resumeHandler.
	 */
	class OrderListAdapter extends ContextListAdapter {

		NewOrderListFragment fragment;

		/**
		 * Caches a row's views; robTask keeps that row's pending countdown tick so a rebind can
		 * cancel it.
		 */
		class ViewHolder {
			TextView typeView;
			TextView distanceView;
			TextView startView;
			TextView endView;
			TextView carTypeView;
			TextView amountView;
			TextView rewardView;
			TextView middleView;
			ImageView middleIcon;
			ProgressHorizontalRob robProgress;
			Runnable robTask;
		}

		/**
		 * hostContext must already be non-null here.
		 */
		protected OrderListAdapter() {
			super(hostContext);
		}

		@Override
		public void refresh() {
			// Always loads the first page (10 orders, offset 0) and replaces the adapter data with
			// it.
			setData(fragment.loadOrders(10, 0)); // 加载10条
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object item = getItem(position);
			ViewHolder viewholder;
			if (convertView == null) {
				convertView = inflateView(R.layout.item_myshoplist);
				viewholder = new ViewHolder();
				viewholder.rewardView = (TextView) convertView.findViewById(R.id.item_shoplist_tv_reward);
				viewholder.amountView = (TextView) convertView.findViewById(R.id.item_shoplist_tv_amount);
				viewholder.carTypeView = (TextView) convertView.findViewById(R.id.item_shoplist_tv_cartype);
				viewholder.distanceView = (TextView) convertView.findViewById(R.id.item_shoplist_tv_title_distance);
				viewholder.startView = (TextView) convertView.findViewById(R.id.item_shoplist_tv_start);
				viewholder.endView = (TextView) convertView.findViewById(R.id.item_shoplist_tv_end);
				viewholder.typeView = (TextView) convertView.findViewById(R.id.item_shoplist_tv_title_type);
				viewholder.robProgress = (ProgressHorizontalRob) convertView.findViewById(R.id.item_shoplist_robprogress);
				viewholder.middleView = (TextView) convertView.findViewById(R.id.item_shoplist_tv_middle);
				viewholder.middleIcon = (ImageView) convertView.findViewById(R.id.item_shoplist_iv_middle);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			// Only OrderEntity items are bound; any other item returns the inflated or recycled
			// row unchanged.
			if (item != null && (item instanceof OrderEntity)) {
				OrderEntity order = (OrderEntity) item;

				// Index 0 is the start and the last index is the end; an order with one address
				// shows the same name in both.
				List<AddressEntity> addressList = order.getAddressEntitysSort();
				AddressEntity startAddress = addressList.get(0);
				AddressEntity endAddress = addressList.get(order.getAddressEntitysSort().size() - 1);

				viewholder.startView.setText(startAddress.getName());
				viewholder.endView.setText(endAddress.getName());
				// Displayed amount is price plus coupon price, e.g. 120 + 30 shows "150".
				long amount = order.getPrice() + order.getCouponPrice();
				viewholder.amountView.setText("" + amount);
				// Type 0 shows "随叫随到"; other types show "定日达" only when isDeliveryDay is true,
				// otherwise the text is left as it was.
				switch (order.getDeliveryTimeType()) {
					case 0:
						viewholder.typeView.setText("随叫随到");
						break;
					default:
						if (order.isDeliveryDay()) {
							viewholder.typeView.setText("定日达");
						}
						break;
				}

				// Mode 2 shows "零担", plus the goods name when it is not empty; mode 1 shows "整车 -
				// " and the car mode name when that name is non-empty; other modes leave the text
				// unchanged.
				int mode = order.getMode();
				if (mode == 2) {
					if (!"".equals(order.getGoodsName())) {
						viewholder.carTypeView.setText("零担" + " - " + order.getGoodsName());
					} else {
						viewholder.carTypeView.setText("零担");
					}
				} else if (mode == 1) {
					int carMode = order.getCarMode();
					String carname = BizLayer.getInstance().getCarTypeModule().getCarModeName(hostContext, carMode);
					if (carname.length() > 0) {
						viewholder.carTypeView.setText("整车" + " - " + carname);
					}
				}

				// A non-zero tip shows, e.g., tip 5 as "奖励5元"; zero hides the view.
				if (order.getTip() != 0) {
					viewholder.rewardView.setText("奖励" + order.getTip() + "元");
					viewholder.rewardView.setVisibility(View.VISIBLE);
				} else {
					viewholder.rewardView.setVisibility(View.GONE);
				}

				// More than two addresses means midway stops, counted as size − 2, e.g. 4
				// addresses → "中途站(2)"; the icon margin is 0 dp here and 4 dp with the point icon
				// otherwise.
				if (order.getAddressEntitysSort() != null && order.getAddressEntitysSort().size() > 2) {
					viewholder.middleIcon.setImageResource(R.drawable.item_shoplist_location_middle_icon);
					viewholder.middleView.setText(String.format("中途站(%s)", (order.getAddressEntitysSort().size() - 2)));
					viewholder.middleView.setVisibility(View.VISIBLE);

					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewholder.middleIcon.getLayoutParams();

					params.leftMargin = DensityUtil.dip2px(hostContext, 0.0F);
					viewholder.middleIcon.setLayoutParams(params);
				} else {
					viewholder.middleIcon.setImageResource(R.drawable.item_shoplist_point);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewholder.middleIcon.getLayoutParams();

					params.leftMargin = DensityUtil.dip2px(hostContext, 4.0F);

					viewholder.middleIcon.setLayoutParams(params);
					viewholder.middleView.setVisibility(View.GONE);
				}

				bindRobCountdown(viewholder, order);

				// Null means no device location or no usable first address, which hides the
				// distance view.
				if (fragment.getDistanceText(order) != null) {
					viewholder.distanceView.setText(fragment.getDistanceText(order));
					viewholder.distanceView.setVisibility(View.VISIBLE);
				} else {
					viewholder.distanceView.setVisibility(View.GONE);
				}
			}

			return convertView;
		}

		/**
		 * 对抢单进度条进行设置。
		 */
		final void bindRobCountdown(final ViewHolder viewholder, final OrderEntity order) {
			// Progress is the remaining share in percent with integer division, e.g. remain 30 of
			// a receive timeout of 60 gives 50; getReceiveTimeout() is the divisor while remain is
			// positive.
			int remain = RobOrderDetailActivity.getRobRemainTime(order);
			// Cancels the tick left from this holder's previous binding, so a recycled row keeps
			// at most one pending tick.
			if (viewholder.robTask != null) {
				fragment.resumeHandler.removeCallbacks(viewholder.robTask);
			}
			if (remain > 0) {
				viewholder.robProgress.setTag(order.getOrderid());
				viewholder.robProgress.setProgress(100 * remain / order.getReceiveTimeout());
				// Re-runs this method every second until the remaining time reaches zero; a tick
				// cleared by onPause is restarted only by a later rebind.
				viewholder.robTask = new Runnable() {
					@Override
					public void run() {
						bindRobCountdown(viewholder, order);
					}
				};
				fragment.resumeHandler.postDelayed(viewholder.robTask, 1000);
			} else {
				// When time is up the progress is not updated and no new tick is made; the
				// runnables posted at 200 ms and 1000*60*2 = 120000 ms have empty bodies.
				fragment.resumeHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
					}
				}, 200);
				fragment.resumeHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
					}
				}, 1000 * 60 * 2); // delay (ms).
			}
		}

	}

	/**
	 * Reads published orders for the current user id, limited to pageSize and offset by
	 * currentCount; an order whose conversion throws is printed and skipped, so fewer than
	 * pageSize may come back.
	 */
	protected List<OrderEntity> loadOrders(int pageSize, int currentCount) {
		OrderDao temp = new OrderDao(OrderModel.class);
		List<OrderModel> data = temp.getPublishedOrders(UserUtil.getUserId(), pageSize, currentCount);

		List<OrderEntity> orders = new ArrayList<OrderEntity>();
		for (OrderModel model : data) {
			try {
				OrderEntity entity = OrderConverter.convert(model);
				orders.add(entity);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return orders;
	}

	/**
	 * Does nothing until onViewCreated has created the adapter.
	 */
	public void refreshData() {
		if (adapter != null) {
			adapter.refresh();
		}
	}

	/**
	 * 屏幕宽度
	 */
	private int screenWidth;

	/**
	 * 刷新列表界面
	 */
	private Handler resumeHandler = new Handler();
	
	@Override
	public void onResume(){
		super.onResume();
		
		// Posted on resumeHandler, so an onPause within 500 ms cancels this reload.
		resumeHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshData();
			}
		}, 500);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removes the pending resume reload and every row's countdown tick.
		resumeHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onDestroyView() {
		// Clears both handlers so no posted load or tick runs after the views are destroyed.
		handler.removeCallbacksAndMessages(null);
		resumeHandler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}
	
	/**
	 * Straight-line distance in meters from the app's stored location to the order's first
	 * address. Above 1000 it gives kilometers to two decimals, e.g. 2345.6 → "距离您2.35千米";
	 * otherwise rounded meters, e.g. 432.7 → "距离您433米", and exactly 1000 → "距离您1000米".
	 */
	private String getDistanceText(OrderEntity order) {
		BDLocation location = ((AbsApplication) getBaseActivity().getApp()).getLocation();
		if (location != null) {
			if (order.getAddressEntitysSort() == null || order.getAddressEntitysSort().size() == 0) {
				return null;
			}
			if (order.getAddressEntitysSort().get(0) == null) {
				return null;
			}
			AddressEntity addressEntity = order.getAddressEntitysSort().get(0);
			if (null != addressEntity) {
				LatLng ll1 = new LatLng(location.getLatitude(), location.getLongitude());
				LatLng ll2 = new LatLng(addressEntity.getLocation().getLat(), addressEntity.getLocation().getLng());
				double distance = DistanceUtil.getDistance(ll1, ll2);
				if (distance > 1000) {
					return "距离您" + String.format("%.2f", distance / 1000) + "千米";
				} else {
					return "距离您" + (int) Math.rint(distance) + "米";
				}

			}
			return null;
		} else {
			return null;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only logs; the result is not otherwise handled here.
		Log.i("LGC", "NewOrderListFragment onActivityResult");
	}
}
