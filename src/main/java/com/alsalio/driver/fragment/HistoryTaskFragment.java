/*
 * Shows the driver's past orders as a paged list with pull-to-refresh and load-more, and opens a
 * detail screen when a row is tapped. initView wires the list, the empty and error views and the
 * listeners, then posts the first load. reloadData sends a query through BizLayer's order module
 * with the current page, LIMIT and WHAT_LIST, passing the fragment as the callback;
 * onHandlerResult or onError then updates the adapter and the state controller. The shared page
 * counter ties these together: refresh and reload reset it to 1, load-more leaves it alone, and
 * only a non-null result advances it. TaskAdapter turns each OrderDetailEntity into a row with a
 * status label, a price, a publish time, a condensed address list and a date-group header.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsalio.android.user.fragment.BaseFragment;
import com.alsalio.android.user.util.DateUtil;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.order.MyTaskActivity;
import com.alsalio.driver.activity.order.OrderDetailActivity;
import com.alsalio.driver.activity.order.OrderTMSDetailActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.OrderDetailEntity;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.ui.widget.newlist.BaseRecyclerViewAdapter;
import com.alsalio.normandie.ui.widget.newlist.UISwipeRefreshLayout4Recycler;
import com.alsalio.normandie.utils.ViewStateController4Recycler;
import com.umbra.common.bridge.pool.AsynEventException;
import com.umbra.common.util.ValidateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 历史运单
 */
public class HistoryTaskFragment extends BaseFragment {


    /**
     * 标识TAG
     */
    private static String TAG = HistoryTaskFragment.class.getSimpleName();
    /**
     * Page size, passed to both the state controller and the query, so both agree on what counts
     * as a full page.
     */
    static final int LIMIT = 10;
    /**
     * Request code shared by both detail screens opened from a row tap.
     */
    public static final int REQUEST_CODE_ORDER_DETAIL = 1000;

    private UISwipeRefreshLayout4Recycler mSwipeRefreshLayout;
    private ViewStateController4Recycler mViewStateController;
    private TaskAdapter mBaseAdapter;

    private MyTaskActivity parentActivity;

    private RecyclerView mRecyclerView;

    /**
     * One-based number of the next page to request. It is advanced only after a non-null result,
     * so a load-more after an error asks for the same page again.
     */
    int page = 1;

    /**
     * Tag that marks the list request, so the callbacks can tell its results and errors apart from
     * others.
     */
    int WHAT_LIST = 1001;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a MyTaskActivity, or this cast throws ClassCastException.
        parentActivity = (MyTaskActivity) getActivity();
        return inflater.inflate(R.layout.invoice, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Restore the context.
        if (mContext == null) {
            // mContext comes from BaseFragment and can be null when the fragment is recreated, so
            // it falls back to the host activity.
            mContext = getActivity();
        }
        initView(view);
    }

    protected void initView(View view) {

         //下拉刷新控件
        mBaseAdapter = new TaskAdapter(getActivity());
        mSwipeRefreshLayout = (UISwipeRefreshLayout4Recycler) view.findViewById(R.id.orderlist_swipe_refresh_layout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.orderlist_recyclerview);
        // A vertical linear layout, so rows stack in the same order as the adapter's data.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 sends the result down the addAll path in onHandlerResult
                // instead of appending.
                page = 1;
                reloadData();
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);
        mSwipeRefreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout4Recycler.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more keeps the page counter, which onHandlerResult already moved past the
                // last page that loaded.
                reloadData();
            }
        });
        mRecyclerView.setAdapter(mBaseAdapter);
        mBaseAdapter.setOnItemClickLitener(new BaseRecyclerViewAdapter.OnItemClickLitener(){

            @Override
            public void onItemClick(View view, int position) {
                // Only locationType 1 and 2 open a screen; a row of any other type ignores the
                // tap. Type 1 passes just the order id, while type 2 passes the whole entity as an
                // extra.
                OrderDetailEntity entity = (OrderDetailEntity) mBaseAdapter.getItem(position);
                if (entity.locationType == 1) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("orderId", entity.mOrderEntity.getOrderid());
                    startActivityForResult(intent, REQUEST_CODE_ORDER_DETAIL);
                } else if (entity.locationType == 2) {
                    Intent intent = new Intent(getActivity(), OrderTMSDetailActivity.class);
                    intent.putExtra("order", entity);
                    startActivityForResult(intent, REQUEST_CODE_ORDER_DETAIL);
                }
            }
        });

        // 提示抢单
        View emptyView = view.findViewById(R.id.hint);
        // The empty-list hint finishes the host with RESULT_OK, but only while an activity is
        // attached and not already finishing.
        emptyView.findViewById(R.id.to_rob_order_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null
                        && !getActivity().isFinishing()) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        });

        View stateView = view.findViewById(R.id.state_view);
        // The retry button on the error view starts again from page 1.
        stateView.findViewById(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                reloadData();
            }
        });

        // The controller must exist before reloadData runs, because every load begins with
        // onDataStart and ends with onDataEnd or onDataError.
        mViewStateController = new ViewStateController4Recycler(mSwipeRefreshLayout, mRecyclerView);
        mViewStateController.init(stateView, emptyView);
       // 第一次执行数据加载
        mRecyclerView.post(new Runnable() {

            @Override
            public void run() {
                // Posted to the RecyclerView, so the first load runs after initView has returned
                // and the controller has been set up.
                load4FirsetTime();
            }

        });

    }

    public void load4FirsetTime() {
        // Skips the load if the fragment is detached or its view is gone by the time the posted
        // task runs.
        if (getActivity() != null && mRecyclerView != null) {
            reloadData();
        }
    }

    /**
     * 加载运单数据
     */
    private void reloadData() {
        Log.e("", "reloadHistoryData");
        // Tells the controller which page is starting and the page size, before the request goes
        // out.
        mViewStateController.onDataStart(page, LIMIT);
        BizLayer.getInstance().getOrderModule().queryLocationOrdersForDriver(true, page, LIMIT, WHAT_LIST, this);
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        if (what == WHAT_LIST) {
            // A null result changes nothing: the adapter, the controller and the page counter all
            // stay as they were.
            List<OrderDetailEntity> orderInfoList = (List<OrderDetailEntity>) val;
            if (orderInfoList != null) {
                if (page == 1) {
                    mBaseAdapter.addAll(orderInfoList);
                } else {
                    mBaseAdapter.addAllToEnd(orderInfoList);
                }
                // Passes the row count so the controller can compare it with LIMIT; for example, 4
                // rows on a page of 10 is a short page.
                mViewStateController.onDataEnd(orderInfoList.size());
                page++;
            }
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        // The base class handles the error first; this fragment then reacts only to the list
        // request, and shows the message only when it is non-empty.
        super.onError(what, message, e);
        if (what == WHAT_LIST) {
            mViewStateController.onDataError();
            if (message != null && message.length() > 0) {
                showTipsNormal(message);
            }
        }
    }

    private class TaskAdapter extends BaseRecyclerViewAdapter {

        private SimpleDateFormat format;
        private SimpleDateFormat format2;

        RelativeLayout.LayoutParams paramsLeft;
        RelativeLayout.LayoutParams paramsRight;

        public TaskAdapter(Context context) {
            super(context);
            format2 = new SimpleDateFormat("M-d");
            // Publish-time format, giving text like "3月5日14:30".
            format = new SimpleDateFormat("M月d日HH:mm");
            paramsLeft = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramsLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            paramsLeft.addRule(RelativeLayout.CENTER_VERTICAL);

            paramsRight = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            paramsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            paramsRight.addRule(RelativeLayout.CENTER_VERTICAL);
        }

        @Override
        public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated against the parent with attachToRoot false, because the
            // RecyclerView attaches it itself.
            TaskViewHolder holder = new TaskViewHolder(
                    LayoutInflater.from(getActivity()).inflate(R.layout.invoice_info, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            super.onBindViewHolder(viewHolder, position);
            OrderDetailEntity orderDetailEntity = (OrderDetailEntity) datasouce.get(position);
            OrderEntity orderEntity = orderDetailEntity.mOrderEntity;
            TaskViewHolder holder = (TaskViewHolder)viewHolder;
            // Holders are reused, so the label is cleared first and a state the switch does not
            // match shows blank instead of the previous row's text.
            holder.stateText.setText("");
            if (orderDetailEntity.locationType == 1) {
                // For locationType 1, codes 90, 100 and 110 get the same labels as 2, 3 and 4.
                switch (orderEntity.getState()) {
                    case 0: // 已撤单
                        holder.stateText.setText("已撤单");
                        holder.stateText.setTextColor(getResources().getColor(R.color.ui_gray));
                        break;
                    case 1: // 已下单
                        holder.stateText.setText("已下单");
                        holder.stateText.setTextColor(getResources().getColor(
                                R.color.ui_orange));
                        break;
                    case 2: // 待装货
                    case 90:
                        holder.stateText.setText("待装货");
                        holder.stateText
                                .setTextColor(getResources().getColor(R.color.ui_green));
                        break;
                    case 3: // 待签收
                    case 100:
                        holder.stateText.setText("待签收");
                        holder.stateText
                                .setTextColor(getResources().getColor(R.color.ui_green));
                        break;
                    case 4: // 完成
                    case 110:
                        // 如果运单需要回单且未上传则为 待回单
                        if (orderEntity.getIsReceipt() == 1 && orderEntity.getIsFinished() <= 0) {
                            holder.stateText.setText("待回单");
                            holder.stateText.setTextColor(getResources().getColor(R.color.ui_tomato));
                        } else {
                            holder.stateText.setText("已完成");
                            holder.stateText.setTextColor(getResources().getColor(R.color.ui_gray));
                        }
                        break;
                    case 20: // 拒绝
                        holder.stateText.setText("已拒绝");
                        holder.stateText.setTextColor(getResources().getColor(R.color.black));
                        break;
                }
            } else if (orderDetailEntity.locationType == 2) {
                // For locationType 2, only states 1 and 2 get a label.
                switch (orderEntity.getState()) {
                    case 1: //待签收
                        holder.stateText.setText("待签收");
                        holder.stateText
                                .setTextColor(getResources().getColor(R.color.ui_green));
                        break;
                    case 2: //完成
                        holder.stateText.setText("已完成");
                        holder.stateText.setTextColor(getResources().getColor(R.color.ui_gray));
                        break;
                }
            }
            // Shown price is the sum of three amounts; for example, price 100, coupon 20 and award
            // 5 give 125.
            long price = orderEntity.getPrice() + orderEntity.getCoupon_price() + orderEntity.getAward();
            // When publish mode is 10 or 11 and the substate is 1000, mode 10 shows "125起" and
            // mode 11 shows route-based pricing text; every other order shows the bare "125".
            if ((orderEntity.getPublishMode() == 10
                    || orderEntity.getPublishMode() == 11)
                    && orderEntity.getOrderSubstate() == 1000) {
                if (orderEntity.getPublishMode() == 10) {
                    holder.priceText.setText(String.format("%d起", price));
                } else {
                    holder.priceText.setText("按路线计算");
                }
            } else {
                holder.priceText.setText(String.format("%d", price));
            }
            setTimeText(holder.publishTime, orderEntity);
            //地址列表
            holder.addressLayout.removeAllViews();
            int len = orderEntity.getAddressList().size();
            // The list is condensed: the first and last addresses always get a row, and all middle
            // stops collapse into one row at j == 1. For example, five addresses show the first,
            // "中途站(3)", then the last, while two show just first and last.
            for (int j = 0; j < len; j++) {
                View addressView = getView(R.layout.invoice_address_new);
                ImageView iconView = (ImageView) addressView.findViewById(R.id.icon);
                TextView textView = (TextView) addressView.findViewById(R.id.name);
                String addressName = "";
                //如果有城市名称则在最前面增加
                AddressEntity addressEntity = orderEntity.getAddressList().get(j);
                // A non-empty city name is put in front in brackets with "市" removed; for example,
                // a city "X市" gives "[X]" before the address name.
                if (addressEntity.getCityName() != null && addressEntity.getCityName().length() > 0){
                    addressName += "["+ addressEntity.getCityName().replace("市", "") + "]";
                }
                //拼接
                String addressName1 = addressEntity.getName();
                // A null name is replaced with empty strings on the entity itself, so the entity
                // in the data source changes as well as the text.
                if (addressName1 == null) {
                    addressEntity.setName("");
                    addressEntity.setAddress("");
                    addressName1 = "";
                }
                addressName += addressName1;
                if (j == 0) {
                    textView.setText(addressName);
                    holder.addressLayout.addView(addressView);
                } else if (j == len - 1) {
                    textView.setText(addressName);
                    // In publish mode 11, an empty last address gets the record4 icon instead of
                    // the layout's default icon.
                    if (orderEntity.getPublishMode() == 11
                            && addressName.length() == 0) {
                        iconView.setImageResource(R.drawable.record4);
                    }
                    holder.addressLayout.addView(addressView);
                } else {
                    if (len > 2 && j == 1) {
                        addressName = String.format("中途站(%s)", len - 2);
                        textView.setText(addressName);
                        holder.addressLayout.addView(addressView);
                    }
                }
            }
            // A mode-11 order with a single address gets a second row with the record4 icon and no
            // text.
            if (len == 1 && orderEntity.getPublishMode() == 11) {
                //只有一个路上地址
                View centerAddressView1 = getView(R.layout.invoice_address_new);
                ImageView centerIconView1 = (ImageView) centerAddressView1.findViewById(R.id.icon);
                centerIconView1.setImageResource(R.drawable.record4);
                holder.addressLayout.addView(centerAddressView1);
            }

            // Group header for this row, taken from the order's creation time.
            String title = getTitle(orderEntity.getCreated());

            holder.titleText.setVisibility(View.GONE);
            // The header appears on the first row when its title is non-empty, and on any later
            // row whose title differs from the previous row's, so each group is labeled once.
            if (position == 0) {
                if (!ValidateUtil.validateEmpty(title)) {
                    holder.titleText.setText(title);
                    holder.titleText.setVisibility(View.VISIBLE);
                }
            } else if (position > 0) {
                OrderEntity lastOrder = ((OrderDetailEntity) datasouce.get(position - 1)).mOrderEntity;
                String lastTitle = getTitle(lastOrder.getCreated());
                if (!title.equals(lastTitle)) {
                    holder.titleText.setText(title);
                    holder.titleText.setVisibility(View.VISIBLE);
                }
            }

            // Points show only when positive, and the view is hidden otherwise so a reused holder
            // does not keep an old value.
            if (orderEntity.getPoints() > 0) {
                holder.pointsText.setText(orderEntity.getPoints() + "快点");
                holder.pointsText.setVisibility(View.VISIBLE);
            } else {
                holder.pointsText.setVisibility(View.GONE);
            }
            StringBuilder otherInfo = new StringBuilder();
            // Both collection amounts are added into one figure; for example, 50 and 30 give
            // "代收￥80元".
            int amount = orderEntity.getCollectionAmount() + orderEntity.getCollectionFreightAmount();
            if (amount > 0) {
                otherInfo.append("代收￥").append(amount).append("元");
            }
            // 是否需要回单
            otherInfo.append(orderEntity.getIsReceipt() == 1 ? "  需要回单" : "");
            // Cash and debt returns are added only for locationType 2 rows, and each only when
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

            // The appointed tag depends only on chooseDriverid being non-null.
            if (orderDetailEntity.chooseDriverid != null) {
                holder.appointTag.setVisibility(View.VISIBLE);
            } else {
                holder.appointTag.setVisibility(View.GONE);
            }
        }

        /**
         * Works in seconds: diffTime is todayTime minus the creation time. For example, 3600 gives
         * "昨天" (this also needs todayTime to be larger), 100000 gives "七天内" and 700000 gives
         * "更久以前". A creation time at or after todayTime gives an empty title.
         */
        private String getTitle(int oldTime) {
            int todayTime = DateUtil.getTodayTimestamp().intValue();
            int diffTime = todayTime - oldTime;
            String title = "";
            if (todayTime > oldTime && diffTime <= 86400) {
                title = "昨天";
            } else if (diffTime > 86400 && diffTime < 604800) {
                title = "七天内";
            } else if (diffTime >= 604800) {
                title = "更久以前";
            }
            return title;
        }
        private void setTimeText(TextView textView, OrderEntity order) {
            // Creation time is stored in seconds and multiplied by 1000L, a long, to get
            // milliseconds for Date, which also keeps the product from overflowing an int.
            textView.setText(String.format("%s发布",format.format(new Date(order.getCreated() * 1000L))));
        }
    }

    /**
     * Finds each row's child views once, when the holder is created, so binding does not look them
     * up again.
     */
    public final class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView stateText;
        TextView priceText;
        ViewGroup addressLayout;
        TextView publishTime;
        View topLayout;
        TextView pointsText;
        TextView otherInfoText;
        View appointTag;

        public TaskViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title_text);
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

}
