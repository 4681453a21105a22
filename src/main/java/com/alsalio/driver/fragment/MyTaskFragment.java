/*
 * Shows the driver's task orders as a paged, pull-to-refresh list inside MyTaskActivity and opens
 * the matching detail screen when a row is tapped. initView wires the list, the adapter, the
 * refresh and load-more listeners and a state controller; reloadData asks the order module for the
 * page held in page, and the answer comes back through onHandlerResult or onError, keyed by
 * WHAT_LIST. The page counter is shared by every path: refresh, first load and returning from a
 * detail screen reset it to 1, and each successful result moves it on by one. Each result also
 * updates the host activity's sign view, based on whether any orders are listed.
 */
package com.alsalio.driver.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.android.user.fragment.BaseFragment;
import com.alsalio.android.user.util.DateUtil;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.order.FastPublishActivity;
import com.alsalio.driver.activity.order.MyTaskActivity;
import com.alsalio.driver.activity.order.OrderDetailActivity;
import com.alsalio.driver.activity.order.OrderTMSDetailActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.OrderDetailEntity;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.ui.widget.newlist.BaseRecyclerViewAdapter;
import com.alsalio.normandie.ui.widget.newlist.UISwipeRefreshLayout4Recycler;
import com.alsalio.normandie.utils.AddressFilter;
import com.alsalio.normandie.utils.ViewStateController4Recycler;
import com.umbra.common.bridge.pool.AsynEventException;
import com.umbra.common.util.ValidateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyTaskFragment extends BaseFragment {

    /**
     * Request code passed with each list query; onHandlerResult and onError act only on callbacks
     * carrying this value.
     */
    int WHAT_LIST = 1001;
    private static String TAG = MyTaskFragment.class.getSimpleName();

    /**
     * Set only after the first load has run, so onResume triggers the automatic load once per
     * fragment instance.
     */
    boolean isFirstTime = true;

    /**
     * One-based number of the next page to request; load-more sends the current value, and every
     * refresh path resets it to 1 first.
     */
    int page = 1;

    /**
     * Page size, sent both to the query and to the state controller.
     */
    static final int LIMIT = 10;

    //列表滑动刷新容器
    private UISwipeRefreshLayout4Recycler mSwipeRefreshLayout;
    //列表view
    private RecyclerView mRecyclerView;

    private TaskAdapter mBaseAdapter;

    private ViewStateController4Recycler mViewStateController;

    /**
     * Returning from either detail screen with this code reloads the list from page 1, whatever
     * the result code.
     */
    public static final int REQUEST_CODE_ORDER_DETAIL=1000;
    /**
     * Returning with this code reloads the list only when the result is RESULT_OK.
     */
    public static final int REQUEST_CODE_ALL_SIGN=1001;

    private MyTaskActivity parentActivity;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The cast fails with ClassCastException unless the host is a MyTaskActivity;
        // onHandlerResult depends on this reference to update the sign view.
        parentActivity = (MyTaskActivity) this.getActivity();
        return inflater.inflate(R.layout.invoice, container, false);
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        // mContext must be set before initView, because the adapter inflates its footer row from
        // it.
        if (mContext == null) {
            mContext = this.getActivity();
        }
        initView(view);
    }

    /**
     * Holds the footer row, which has no data to bind.
     */
    public final class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View view) {
            super(view);
        }
    }

    /**
     * Caches the row's child views once so that binding does not search the layout again each
     * time.
     */
    public final class TaskViewHolder extends RecyclerView.ViewHolder {
        ViewGroup addressLayout;
        TextView stateText;
        TextView priceText;
        TextView publishTime;
        View topLayout;
        TextView pointsText;
        TextView otherInfoText;
        TextView titleText;
        View appointTag;

        public TaskViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView)itemView.findViewById(R.id.title_text);
            addressLayout = (ViewGroup) itemView.findViewById(R.id.address);
            stateText = (TextView) itemView.findViewById(R.id.state);
            priceText = (TextView) itemView.findViewById(R.id.price_text);
            publishTime = (TextView) itemView.findViewById(R.id.publish_time);
            topLayout = itemView.findViewById(R.id.invoice_list_top_layout);
            pointsText = (TextView) itemView.findViewById(R.id.points_text);
            otherInfoText = (TextView) itemView.findViewById(R.id.other_info);
            appointTag = itemView.findViewById(R.id.invoice_appoint_tag);
        }
    }

    /**
     * Adds one footer row after the orders and binds each order row. The row shows a state label,
     * a price, the publish time, a shortened address route, a date-group header, points and extra
     * money info.
     */
    private class TaskAdapter extends BaseRecyclerViewAdapter<OrderDetailEntity>{
        public static final int ITEM_VIEW_TYPE_NORMAL = 0 ;
        public static final int ITEM_MARGIN_FOOTER=3;
        private SimpleDateFormat format = new SimpleDateFormat("M月d日HH:mm");

        @Override
        public int getItemCount() {
            // The extra count is the footer, so an empty list still has one row.
            return datasouce.size()+1;//底部占位
        }

        @Override
        public int getItemViewType(int position) {
            // Only the index one past the last order is the footer; for example, with 3 orders,
            // position 3 is the footer and positions 0 to 2 are orders.
            if(position == datasouce.size()){
                return ITEM_MARGIN_FOOTER;
            }
            return ITEM_VIEW_TYPE_NORMAL;
        }

        public TaskAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType){
                case ITEM_VIEW_TYPE_NORMAL:
                    holder = new TaskViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.invoice_info, parent, false));
                    break;
                case ITEM_MARGIN_FOOTER:
                    final EmptyHolder holder1 = new EmptyHolder(LayoutInflater.from(mContext).inflate(R.layout.fragment_mytask_list_bottom, parent, false));
                    holder = holder1;
                    break;
                default:
                    // Any unknown view type falls back to a normal order row.
                    holder = new TaskViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.invoice_info, parent, false));
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Returning early keeps the footer position from indexing past the end of datasouce.
            if(viewHolder instanceof EmptyHolder){
                return;
            }
            super.onBindViewHolder(viewHolder, position);
            OrderDetailEntity orderDetailEntity = this.datasouce.get(position);
            OrderEntity orderEntity = orderDetailEntity.mOrderEntity;
            TaskViewHolder holder = (TaskViewHolder) viewHolder;

            // State codes depend on the order's source. Source 1 uses codes 0 to 4, and code 4 is
            // split by the finished flag. Source 2 uses only codes 1 and 2. Any other code leaves
            // the label as it was when the holder was recycled.
            if (orderDetailEntity.locationType == 1) {
                switch (orderEntity.getState()) {
                    case 0:
                        holder.stateText.setText("已撤单");
                        holder.stateText.setTextColor(getResources().getColor(R.color.ui_tomato));
                        break;
                    case 1:
                        holder.stateText.setText("已下单");
                        holder.stateText.setTextColor(getResources().getColor(R.color.ui_orange));
                        break;
                    case 2:
                        holder.stateText.setText("待装货");
                        holder.stateText.setTextColor(getResources().getColor(R.color.ui_green));
                        break;
                    case 3:
                        holder.stateText.setText("待签收");
                        holder.stateText.setTextColor(getResources().getColor(R.color.ui_green));
                        break;
                    case 4:
                        if (orderEntity.getIsFinished() > 0) {
                            holder.stateText.setText("已完成");
                            holder.stateText.setTextColor(getResources().getColor(R.color.ui_gray));
                        } else {
                            holder.stateText.setText("待回单");
                            holder.stateText.setTextColor(getResources().getColor(R.color.ui_tomato));
                        }
                        break;
                }
            } else if (orderDetailEntity.locationType == 2) {
                switch (orderEntity.getState()) {
                    case 1:
                        holder.stateText.setText("待签收");
                        holder.stateText.setTextColor(getResources().getColor(R.color.ui_green));
                        break;
                    case 2:
                        holder.stateText.setText("已完成");
                        holder.stateText.setTextColor(getResources().getColor(R.color.ui_gray));
                        break;
                }
            }

            // The displayed amount adds base price, coupon and award; for example, 100 + 20 + 5
            // gives 125.
            long price = orderEntity.getPrice() + orderEntity.getCoupon_price() + orderEntity.getAward();
            // Publish modes 10 and 11 in substate 1000 do not show a fixed price. Mode 10 shows
            // the sum as a minimum (125 becomes "125起"), and mode 11 shows a route-based text
            // instead of a number.
            if (((orderEntity.getPublishMode() == 10 || orderEntity.getPublishMode() == 11) && orderEntity.getOrderSubstate() == 1000)) {
                if (orderEntity.getPublishMode() == 10) {
                    holder.priceText.setText(String.format("%d起", price));
                } else {
                    holder.priceText.setText("按路线计算");
                }
            } else {
                holder.priceText.setText(String.format("%d", price));
            }

            setTimeText(holder.publishTime,orderEntity);
            final int len = orderEntity.getAddressList().size();
            // Clearing first matters because recycled holders still carry the address rows of
            // their previous order.
            holder.addressLayout.removeAllViews();
            // At most three rows are shown: the first address, a midway-station row in slot j == 1
            // when there are more than two addresses, and the last address. For example, 5
            // addresses give first, "中途站(3)", last. With 2 addresses, j == 1 is the last one, so
            // no midway row is added.
            for (int j = 0; j < len; j++) {
                View addressView = getView(R.layout.invoice_address_new);
                ImageView iconView = (ImageView) addressView.findViewById(R.id.icon);
                TextView textView = (TextView) addressView.findViewById(R.id.name);
                AddressEntity addressEntity = orderEntity.getAddressList().get(j);
                String addressName = "";
                if (addressEntity.getCity() != null && addressEntity.getCity().length() > 0) {
                    // The city goes in brackets with the character 市 removed, ahead of the
                    // filtered place name.
                    addressName = addressName + "[" + addressEntity.getCity().replace("市", "") + "]";
                }

                String addressName1 = AddressFilter.filter(addressEntity.getName());
                // When the filter yields null, the entity's own name and address are blanked as
                // well, so the order object is changed, not just the displayed text.
                if (addressName1 == null) {
                    addressEntity.setName("");
                    addressEntity.setAddress("");
                    addressName1 = "";
                }
                addressName = addressName + addressName1;
                if (j == 0) {
                    textView.setText(addressName);
                    holder.addressLayout.addView(addressView);
                } else if (j == len - 1) {
                    textView.setText(addressName);
                    // For publish mode 11, an empty final stop gets the record4 icon in place of a
                    // name.
                    if (orderEntity.getPublishMode() == 11 && addressName.length() == 0) {
                        iconView.setImageResource(R.drawable.record4);
                    }
                    holder.addressLayout.addView(addressView);
                } else if (len > 2 && j == 1) {

                    addressName = String.format("中途站(%s)", len - 2);

                    textView.setText(addressName);
                    holder.addressLayout.addView(addressView);
                }

            }
            // A mode 11 order with a single address gets an extra blank row with the record4 icon,
            // so it still shows two stops.
            if (len == 1 && orderEntity.getPublishMode() == 11) {

                View centerAddressView1 = getView(R.layout.invoice_address_new);

                ImageView centerIconView1 = (ImageView) centerAddressView1.findViewById(R.id.icon);
                centerIconView1.setImageResource(R.drawable.record4);
                holder.addressLayout.addView(centerAddressView1);
            }
            //设置列表顶部显示
            String title = getTitle(orderEntity.getCreated());
            // The header is hidden by default, then shown for the first row if its title is
            // non-empty, or for a later row when its title differs from the row above. This groups
            // rows that are next to each other into buckets by age.
            holder.titleText.setVisibility(View.GONE);
            if(position==0){
                if(!ValidateUtil.validateEmpty(title)){
                    holder.titleText.setText(title);
                    holder.titleText.setVisibility(View.VISIBLE);
                }
            }else if(position>0){
                OrderDetailEntity pre =datasouce.get(position-1);
                OrderEntity orderEntity1 = pre.mOrderEntity;
                String lastTitle = getTitle(orderEntity1.getCreated());
                if(!title.equals(lastTitle)){
                    holder.titleText.setText(title);
                    holder.titleText.setVisibility(View.VISIBLE);
                }
            }
            if (orderEntity.getPoints() > 0) {
                holder.pointsText.setText(orderEntity.getPoints() + "快点");
                holder.pointsText.setVisibility(View.VISIBLE);
            } else {
                holder.pointsText.setVisibility(View.GONE);
            }

            StringBuilder otherInfo= new StringBuilder();
            // The two collection amounts are summed; for example, 30 + 20 gives "代收￥50元", and
            // nothing is written when the sum is zero or less.
            int amount = orderEntity.getCollectionAmount() + orderEntity.getCollectionFreightAmount();
            if (amount > 0) {
                otherInfo.append("代收￥").append(amount).append("元");
            }
            otherInfo.append(orderEntity.getIsReceipt() == 1 ? "  需要回单" : "");
            // Cash and debt returns are shown only for source 2 orders, and only when they are
            // positive.
            if (orderDetailEntity.locationType == 2) {
                if (orderDetailEntity.returnOnCash > 0) {
                    otherInfo.append("  现返￥").append(orderDetailEntity.returnOnCash);
                }
                if (orderDetailEntity.returnOnDebt > 0) {
                    otherInfo.append("  欠返￥").append(orderDetailEntity.returnOnDebt);
                }
            }
            holder.otherInfoText.setText(otherInfo.toString());
            // The appointed tag shows whenever a chosen driver id is present, even an empty one.
            if (orderDetailEntity.chooseDriverid != null) {
                holder.appointTag.setVisibility(View.VISIBLE);
            } else {
                holder.appointTag.setVisibility(View.GONE);
            }
        }

        private void setTimeText(TextView publishTimeTV,OrderEntity orderEntity){
            // The created time is in seconds; multiplying by 1000L promotes it to long before it
            // becomes milliseconds, which avoids int overflow.
            publishTimeTV.setText(String.format("%s发布",format.format(new Date(orderEntity.getCreated()*1000L))));
        }

        /**
         * The times are in seconds and are compared with todayTime. A gap of 1..86400 gives "昨天",
         * 86401..604799 gives "七天内", and 604800 or more gives "更久以前". A time at or after
         * todayTime gives "". For example, todayTime - 3600 gives
         * "昨天" and todayTime - 172800 gives "七天内".
         */
        public String getTitle(int oldTime){

            // Both times are whole seconds held in an int, so the day start is narrowed from the
            // Long that DateUtil returns.
            int todayTime = DateUtil.getTodayTimestamp().intValue();
            int diffTime = todayTime-oldTime;
            if(todayTime>oldTime&&diffTime<=24*60*60) {
                return "昨天";
            }else if(diffTime>24*60*60&&diffTime<7*24*60*60){
                return "七天内";
            }else if(diffTime>=7*24*60*60){
                return "更久以前";
            }
            return "";
        }
    }

    protected void initView(View view) {
        mSwipeRefreshLayout = (UISwipeRefreshLayout4Recycler) view.findViewById(R.id.orderlist_swipe_refresh_layout);
        //设置刷新动画颜色
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.orderlist_recyclerview);

        // A vertical linear layout gives one order per row with the footer last.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));

        mBaseAdapter = new TaskAdapter(this.getActivity());
        mRecyclerView.setAdapter(mBaseAdapter);
        // Tapping a row opens a screen that depends on its source; the footer row is not handled
        // here.
        mBaseAdapter.setOnItemClickLitener(new BaseRecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                final OrderDetailEntity entity = mBaseAdapter.getItem(position);
                if (entity.locationType == 1) {
                    OrderEntity orderEntity = entity.mOrderEntity;
                    // Orders with at most one address get a placeholder AddressEntity with id 1
                    // appended. This is done before the order is passed to updateQuickOrder and
                    // FastPublishActivity, so both always receive at least two addresses.
                    if (orderEntity.getAddressList().size() <= 1) {
                        AddressEntity address = new AddressEntity();
                        address.setId(1);
                        orderEntity.getAddressList().add(address);
                    }
                    BizLayer.getInstance().getOrderModule().updateQuickOrder(orderEntity);
                    // Substates 1000 and 1001 reopen the quick-publish screen without waiting for
                    // a result. Other substates open the detail screen, and the list reloads when
                    // that screen returns.
                    if (orderEntity.getOrderSubstate() == 1001 || orderEntity.getOrderSubstate() == 1000) {

                        Intent intent = new Intent(getActivity(), FastPublishActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("order", orderEntity);
                        intent.putExtra("data", bundle);
                        MyTaskFragment.this.startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                        intent.putExtra("orderId", orderEntity.getOrderid());
                        MyTaskFragment.this.startActivityForResult(intent,REQUEST_CODE_ORDER_DETAIL);
                    }
                } else if (entity.locationType == 2) {
                    Intent intent = new Intent(getActivity(), OrderTMSDetailActivity.class);
                    // Source 2 orders pass the whole detail entity, not just an id.
                    intent.putExtra("order", entity);
                    MyTaskFragment.this.startActivityForResult(intent,REQUEST_CODE_ORDER_DETAIL);
                }

            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                // Pull-to-refresh starts again from the first page.
                page = 1;
                reloadData();
            }
        });


        mSwipeRefreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout4Recycler.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more keeps page as it is, which onHandlerResult has already moved to the
                // next page.
                reloadData();
            }
        });

        View emptyView = view.findViewById(R.id.hint);
        View toClickView = emptyView.findViewById(R.id.to_rob_order_tv);
        // The button on the empty view closes the host activity with RESULT_OK. The activity check
        // avoids calling it after detach or while the activity is closing.
        toClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyTaskFragment.this.getActivity() != null && !MyTaskFragment.this.getActivity().isFinishing()) {
                    MyTaskFragment.this.getActivity().setResult(Activity.RESULT_OK);
                    MyTaskFragment.this.getActivity().finish();
                }
            }
        });
        View stateView = view.findViewById(R.id.state_view);
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the state view retries with the current page, which onError leaves
                // unchanged.
                reloadData();
            }
        });

        // The controller needs both the swipe layout and the recycler view, so it is created only
        // after both are found; it is started with the state and empty views.
        mViewStateController = new ViewStateController4Recycler(mSwipeRefreshLayout, mRecyclerView);
        mViewStateController.setEmptyStateOffsetLimit(1);
        mViewStateController.init(stateView, emptyView);


    }

    @Override
    public void onResume() {
        super.onResume();
        //加载数据;
        if (isFirstTime) {
            // The first load is posted to the recycler view, so it runs on a later main-thread
            // pass after the view exists.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    reloadData();
                    isFirstTime = false;
                }
            });
        }
    }

    private void reloadData() {
        Log.e("", "reloadData");
        // The null check skips loading if the view has not been set up yet, since the controller
        // is created in initView.
        if (mViewStateController!=null) {
            mViewStateController.onDataStart(page, LIMIT);
            // The query is asynchronous and reports back to this fragment with WHAT_LIST; the
            // controller is told the page and limit first.
            BizLayer.getInstance().getOrderModule().queryLocationOrdersForDriver(false, page, LIMIT, WHAT_LIST, this);
        }

    }
    public void refreshList(){
        page = 1;
        reloadData();
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        if (what == WHAT_LIST) {
            List<OrderDetailEntity> orderInfoList = (List<OrderDetailEntity>) val;
            // A null list changes neither the adapter nor page; on the first page it only hides
            // the sign view.
            if (orderInfoList == null) {
                if (page == 1) {
                    parentActivity.refreshSignView(false);
                }
            } else {
                if (page == 1) {
                    // Page 1 goes through addAll and later pages through addAllToEnd.
                    mBaseAdapter.addAll(orderInfoList);
                    if(orderInfoList.size()>0){
                        parentActivity.refreshSignView(true);
                    }else{
                        parentActivity.refreshSignView(false);
                    }

                } else {
                    mBaseAdapter.addAllToEnd(orderInfoList);
                }

                // The controller receives the size of the page just loaded, so it can judge
                // whether more pages exist.
                mViewStateController.onDataEnd(orderInfoList.size());

                page++;
                // This last call sets the sign view from the adapter as a whole. Because
                // getItemCount counts the footer, a value above 1 means at least one order is
                // listed, which overrides the page-1 choice made above.
                parentActivity.refreshSignView((mBaseAdapter!=null&&mBaseAdapter.getItemCount()>1)?true:false);
            }
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        super.onError(what, message, e);

        if (what == WHAT_LIST) {
            // page is not advanced on error, so a retry asks for the same page again.
            mViewStateController.onDataError();
            // A tip appears only for a non-empty message.
            if (message != null && message.length() > 0) {
                showTipsNormal(message);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE_ORDER_DETAIL){
            // The spinner is shown by hand because this reload does not come from a pull gesture.
            mSwipeRefreshLayout.setRefreshing(true);
            page = 1;
            reloadData();
        }else if(requestCode == REQUEST_CODE_ALL_SIGN&&resultCode == Activity.RESULT_OK){
            mSwipeRefreshLayout.setRefreshing(true);
            page = 1;
            reloadData();
        }
    }

}
