/*
 * Shows a paged list of orders fetched for the order numbers passed in the launching intent under
 * "orderNum". onCreate reads those numbers, builds the views and sends the first request. request
 * sends the numbers, page and size to the order module with WHAT_LIST, and the reply returns
 * through onHandlerResult or onError, which fill the adapter and advance page. Pull-to-refresh, a
 * tap on the state view and a return from the detail screen all reset page to 1 before requesting
 * again, while load-more asks for the current page. Tapping a row opens either a publish screen or
 * the detail screen, depending on the order's substate.
 */
package com.alsalio.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.android.user.util.DateUtil;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.order.FastPublishActivity;
import com.alsalio.driver.activity.order.OrderDetailActivity;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.entity.tms.driver.DriverOrderListRequestDTO;
import com.alsalio.normandie.ui.widget.newlist.BaseRecyclerViewAdapter;
import com.alsalio.normandie.ui.widget.newlist.UISwipeRefreshLayout4Recycler;
import com.alsalio.normandie.utils.AddressFilter;
import com.alsalio.normandie.utils.OrderHelper;
import com.alsalio.normandie.utils.ViewStateController4Recycler;
import com.alsalio.service.order.bean.OrderInfo;
import com.umbra.common.bridge.pool.AsynEventException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 按订单号列表查询得到的订单。
 */
public class CTMSBatchOrderDetailList2 extends BaseActivity
{
    public static final int REQUEST_CODE_ORDER_DETAIL = 1000;
    public static final int REQUEST_CODE_ALL_SIGN = 1001;

    /**
     * Tag sent with each list request; onHandlerResult and onError act only on replies that carry
     * this value, 1991.
     */
    private int WHAT_LIST = 1991;
    /**
     * Sent unchanged as the request's orderNumberList on every page; getStringArrayListExtra
     * yields null when the intent has no "orderNum" extra, and the request then carries null.
     */
    private List<String> orderNumList;

    /**
     * Next page to ask for, starting at 1. It is incremented only after a non-empty reply, so once
     * the first page has loaded it holds 2 and load-more fetches page 2.
     */
    private int page = 1;
    /**
     * Page size sent with every request and also passed to the state controller in onDataStart.
     */
    private int size = 20;
    private RecyclerView mListView;
    private TaskAdapter mAdapter;
    private UISwipeRefreshLayout4Recycler mSwipeRefreshLayout;
    private ViewStateController4Recycler mViewStateController;
    private View stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ctms_batch_order_rob_list);

        orderNumList = getIntent().getStringArrayListExtra("orderNum");

        // initView must run before request, because request does nothing until
        // mViewStateController exists.
        initView();
        request();
    }

    private void initView() {

        setTitle("收货人订单");

        mSwipeRefreshLayout = (UISwipeRefreshLayout4Recycler) findViewById(R.id.orderlist_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);

        mListView = (RecyclerView) findViewById(R.id.myshoplist);
        mListView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new TaskAdapter(this);
        mListView.setAdapter(mAdapter);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the reply replace the list through addAll instead of
                // being appended.
                page = 1;
                request();
            }
        });

        mSwipeRefreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout4Recycler.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is left as the last successful reply set it, so this fetches the following
                // page and the reply is appended.
                request();
            }
        });

        stateView = findViewById(R.id.state_view);
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                page = 1;
                request();
            }
        });
        // Creating the controller is what lets request() go ahead, so it has to come after the
        // refresh layout and list are found.
        mViewStateController = new ViewStateController4Recycler(mSwipeRefreshLayout, mListView);
        mViewStateController.init(stateView, stateView);

        mAdapter.setOnItemClickLitener(new BaseRecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {

                OrderEntity orderEntity = mAdapter.getItem(position);
                // An order with at most one address gets a placeholder AddressEntity with id 1
                // appended, so it carries at least two. This changes the entity the adapter itself
                // holds, so a later bind of this row also loops over the added entry.
                if (orderEntity.getAddressList().size() <= 1) {

                    AddressEntity addressEntity = new AddressEntity();
                    addressEntity.setId(1);
                    orderEntity.getAddressList().add(addressEntity);
                }
                // The order module is given the possibly padded entity before either screen is
                // launched.
                BizLayer.getInstance().getOrderModule().updateQuickOrder(orderEntity);

                // Substates 1000 and 1001 open FastPublishActivity with the whole entity
                // serialized in a bundle under "data". Any other substate opens
                // OrderDetailActivity by order id and waits for a result, so the list can reload
                // on return.
                if ((orderEntity.getOrderSubstate() == 1001) || (orderEntity.getOrderSubstate() == 1000)) {

                    Intent i = new Intent(CTMSBatchOrderDetailList2.this, FastPublishActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order", orderEntity);
                    i.putExtra("data", bundle);
                    startActivity(i);
                } else {

                    Intent intent = new Intent(CTMSBatchOrderDetailList2.this, OrderDetailActivity.class);
                    intent.putExtra("orderId", orderEntity.getOrderid());
                    startActivityForResult(intent, REQUEST_CODE_ORDER_DETAIL);
                }
            }
        });
    }

    /**
     * The null check skips calls made before initView has built the controller. The controller is
     * told the page and size before the async call, and the outcome arrives later in
     * onHandlerResult or onError tagged WHAT_LIST.
     */
    private void request() {

        if (mViewStateController != null) {

            mViewStateController.onDataStart(page, size);
            DriverOrderListRequestDTO reqDTO = new DriverOrderListRequestDTO();
            reqDTO.orderNumberList = orderNumList;
            reqDTO.page = page;
            reqDTO.size = size;
            BizLayer.getInstance().getOrderModule().findDriverOrderListByAttribute(reqDTO, WHAT_LIST, this);
        }
    }

    @Override
    public void onHandlerResult(int what, Object val) {

        if (what == WHAT_LIST) {

            // Unchecked cast: the order module's reply for WHAT_LIST is taken to be a list of
            // OrderInfo.
            List<OrderInfo> valueList = (List<OrderInfo>) val;

            if ((valueList != null) && (valueList.size() > 0)) {

                // Converted to OrderEntity for the adapter; onDataEnd below gets the size of the
                // raw reply, not of the converted list.
                List<OrderEntity> entityList = OrderHelper.convertOrderInfo2OrderEntityList(valueList);

                // Page 1 replaces the adapter contents; later pages are appended after the rows
                // already shown.
                if (page == 1) {
                    mAdapter.addAll(entityList);
                } else {
                    mAdapter.addAllToEnd(entityList);
                }

                // Advanced only when rows arrive, so an empty reply leaves page as it was and the
                // next load-more asks for the same page again.
                page++;
                mViewStateController.onDataEnd(valueList.size());
            } else {

                // An empty first page clears rows left from before the refresh, while an empty
                // later page keeps the rows already loaded.
                if (page == 1) {
                    mAdapter.clear();
                }

                mViewStateController.onDataEnd(0);
            }
        }
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        super.onError(what, message, e);

        if (what == WHAT_LIST) {

            // page is not changed here, so a retry asks for the same page that failed.
            mViewStateController.onDataError();
            if ((message != null) && (message.length() > 0)) {
                showTips(message);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the detail screen reloads from page 1 whatever the result code;
        // REQUEST_CODE_ALL_SIGN reloads only on RESULT_OK. setRefreshing shows the spinner because
        // the user did not pull to start this reload.
        if (requestCode == REQUEST_CODE_ORDER_DETAIL) {
            mSwipeRefreshLayout.setRefreshing(true);
            page = 1;
            request();
        }else if(requestCode == REQUEST_CODE_ALL_SIGN){
            if(resultCode == RESULT_OK){
                mSwipeRefreshLayout.setRefreshing(true);
                page = 1;
                request();
            }
        }
    }


    /**
     * Holds the views of one inflated invoice_info row, looked up once so that each bind can reuse
     * them.
     */
    public final class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ViewGroup addressLayout;
        TextView stateText;
        TextView priceText;
        TextView publishTime;
        View topLayout;
        TextView pointsText;
        TextView otherInfoText;
        View appointTag;

        public TaskViewHolder(View convertView) {
            super(convertView);

            titleText = (TextView) convertView.findViewById(R.id.title_text);
            addressLayout = (ViewGroup) convertView.findViewById(R.id.address);
            stateText = (TextView) convertView.findViewById(R.id.state);
            priceText = (TextView) convertView.findViewById(R.id.price_text);
            publishTime = (TextView) convertView.findViewById(R.id.publish_time);
            topLayout = convertView.findViewById(R.id.invoice_list_top_layout);
            pointsText = (TextView) convertView.findViewById(R.id.points_text);
            otherInfoText = (TextView) convertView.findViewById(R.id.other_info);
            appointTag = convertView.findViewById(R.id.invoice_appoint_tag);
        }
    }


    /**
     * Binds OrderEntity rows into invoice_info items; datasouce is the list kept by
     * BaseRecyclerViewAdapter and filled through addAll and addAllToEnd.
     */
    private class TaskAdapter extends BaseRecyclerViewAdapter<OrderEntity> {

        /**
         * Formats creation times as month, day and 24-hour time, e.g. 3月5日14:07, in the device's
         * default time zone; built once in the constructor and reused for every row.
         */
        private SimpleDateFormat format;
        public static final int ITEM_VIEW_TYPE_NORMAL = 0;
        public static final int ITEM_MARGIN_FOOTER = 3;

        public TaskAdapter(Context c) {
            super(c);
            format = new SimpleDateFormat("M月d日HH:mm");
        }

        public int getItemCount() {
            return datasouce.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TaskViewHolder viewHolder = new TaskViewHolder(LayoutInflater.from(CTMSBatchOrderDetailList2.this).inflate(R.layout.invoice_info, parent, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            OrderEntity orderEntity = datasouce.get(position);
            TaskViewHolder viewHolder = (TaskViewHolder) holder;


            //状态
            switch (orderEntity.getState())
            {
                // State values 0 to 4 pick the label and colour. Any other value matches no case,
                // so stateText keeps the text and colour set by an earlier bind of this recycled
                // holder.
                case 0:
                    viewHolder.stateText.setText("已撤单");
                    viewHolder.stateText.setTextColor(getResources().getColor(R.color.ui_tomato));
                    break;

                case 1:
                    viewHolder.stateText.setText("已下单");
                    viewHolder.stateText.setTextColor(getResources().getColor(R.color.ui_orange));
                    break;

                case 2:
                    viewHolder.stateText.setText("待装货");
                    viewHolder.stateText.setTextColor(getResources().getColor(R.color.ui_green));
                    break;

                case 3:
                    viewHolder.stateText.setText("待签收");
                    viewHolder.stateText.setTextColor(getResources().getColor(R.color.ui_green));
                    break;

                case 4:

                    // State 4 splits on isFinished: a positive value shows the finished label in
                    // gray, zero or below shows the awaiting-receipt label in tomato.
                    if (orderEntity.getIsFinished() > 0) {

                        viewHolder.stateText.setText("已完成");
                        viewHolder.stateText.setTextColor(getResources().getColor(R.color.ui_gray));
                    } else {

                        viewHolder.stateText.setText("待回单");
                        viewHolder.stateText.setTextColor(getResources().getColor(R.color.ui_tomato));
                    }
                    break;
            }

            //报价基础
            long price = orderEntity.getPrice() + orderEntity.getCoupon_price() + orderEntity.getAward();
            // price is the sum of price, coupon price and award, e.g. 300 + 20 + 10 = 330. Only
            // publish modes 10 and 11 with substate 1000 differ: mode 10 shows "330起" and mode 11
            // shows a fixed text. Every other combination shows the plain "330".
            if ((orderEntity.getPublishMode() == 10) || (orderEntity.getPublishMode() == 11)) {

                if (orderEntity.getOrderSubstate() == 1000) {

                    if (orderEntity.getPublishMode() == 10) {

                        viewHolder.priceText.setText(String.format("%d起", price));
                    } else {

                        viewHolder.priceText.setText("按路线计算");
                    }
                } else {

                    viewHolder.priceText.setText(String.format("%d", price));
                }
            } else {

                viewHolder.priceText.setText(String.format("%d", price));
            }



            setTimeText(viewHolder.publishTime, orderEntity);

            //地址
            int len = orderEntity.getAddressList().size();
            // Holders are recycled, so address rows added by an earlier bind are removed first.
            viewHolder.addressLayout.removeAllViews();

            // At most three rows are added: the first address, the last address and, when there
            // are more than two, one summary at index 1 counting the stops between. Other middle
            // indexes add nothing; for five addresses the rows are first, 中途站(3), last.
            for (int i = 0; i < len; i++)
            {

                View centerAddressView = getView(R.layout.invoice_address_new);
                ImageView centerIconView = (ImageView) centerAddressView.findViewById(R.id.icon);
                TextView centerNameText = (TextView) centerAddressView.findViewById(R.id.name);
                AddressEntity addressEntity = orderEntity.getAddressList().get(i);

                String addressTxt = "";
                // A non-empty city, with every 市 removed, goes in brackets before the filtered
                // name; a city "X市" and a name "Y" give "[X]Y".
                if ((addressEntity.getCity() != null) && (addressEntity.getCity().length() > 0)) {

                    addressTxt = addressTxt + "[" + addressEntity.getCity().replace("市", "") + "]";
                }

                String filterName = AddressFilter.filter(addressEntity.getName());
                // A null filter result also blanks the entity's name and address, so the change
                // stays on the adapter's entity after this bind.
                if (filterName == null) {

                    filterName = "";
                    addressEntity.setName(filterName);
                    addressEntity.setAddress(filterName);
                }
                addressTxt = addressTxt + filterName;

                // With a single address only this branch runs, since i == 0 is tested before i ==
                // len - 1.
                if (i == 0) {

                    centerNameText.setText(addressTxt);
                    viewHolder.addressLayout.addView(centerAddressView);
                } else if (i == len - 1) {

                    centerNameText.setText(addressTxt);
                    // For mode 11 the icon of the last row changes to record4 only when its label
                    // came out empty.
                    if ((orderEntity.getPublishMode() == 11) && (addressTxt.length() == 0)) {

                        centerIconView.setImageResource(R.drawable.record4);
                    }
                    viewHolder.addressLayout.addView(centerAddressView);
                } else if ((len > 2) && (i == 1)) {

                    // The label built above is discarded in favour of a count of the middle stops;
                    // for four addresses it reads 中途站(2).
                    addressTxt = String.format("中途站(%s)", len - 2);
                    centerNameText.setText(addressTxt);
                    viewHolder.addressLayout.addView(centerAddressView);
                }
            }

            // A mode 11 order with one address gets a second row that only has the record4 icon;
            // no name is set on it.
            if ((len == 1) && (orderEntity.getPublishMode() == 11)) {

                View centerAddressView = getView(R.layout.invoice_address_new);
                ImageView centerIconView = (ImageView) centerAddressView.findViewById(R.id.icon);

                centerIconView.setImageResource(R.drawable.record4);

                viewHolder.addressLayout.addView(centerAddressView);
            }


            viewHolder.titleText.setVisibility(View.GONE);

            if (orderEntity.getPoints() > 0) {

                // Positive points are shown with their suffix; zero or less hides the view.
                viewHolder.pointsText.setText(orderEntity.getPoints() + "快点");
                viewHolder.pointsText.setVisibility(View.VISIBLE);
            } else {

                viewHolder.pointsText.setVisibility(View.GONE);
            }

            StringBuilder sb = new StringBuilder();
            // Collection amount plus collection freight, e.g. 100 + 20 gives 代收￥120元; a total of
            // zero or less adds nothing.
            int myCollectionAmount = orderEntity.getCollectionAmount() + orderEntity.getCollectionFreightAmount();
            if (myCollectionAmount > 0) {

                sb.append("代收￥")
                        .append(myCollectionAmount)
                        .append("元");
            }

            // Only an isReceipt of exactly 1 adds the receipt note, so otherInfoText can end up
            // empty.
            sb.append(orderEntity.getIsReceipt() == 1 ? "  需要回单" : "");

            viewHolder.otherInfoText.setText(sb.toString());

            viewHolder.appointTag.setVisibility(View.GONE);
        }

        //设定时间
        private void setTimeText(TextView publishTimeTV, OrderEntity orderEntity) {

            // getCreated is in seconds; multiplying by the long 1000L keeps the product in long
            // arithmetic before Date takes it as milliseconds.
            publishTimeTV.setText(String.format("%s发布", format.format(new Date(orderEntity.getCreated() * 1000L))));
        }

        /**
         * 按距今时间长短返回分组标题
         */
        public String getTitle(int oldTime) {
            // diffTime is in seconds between the today timestamp and oldTime. Up to one day (and
            // oldTime earlier) gives "昨天", 3 * 86400 gives "七天内", and 7 days or more gives "更久以前".
            // An oldTime after today falls through to "".
            int todayTime = DateUtil.getTodayTimestamp().intValue();
            int diffTime = todayTime - oldTime;
            if ((todayTime > oldTime) && (diffTime <= 1 * 86400)) {
                return "昨天";
            } else if ((diffTime > 1 * 86400) && (diffTime < 7 * 86400)) {
                return "七天内";
            } else if (diffTime >= 7 * 86400) {
                return "更久以前";
            }

            // Also reached when oldTime equals todayTime, since diffTime is then 0 and matches
            // none of the ranges.
            return "";
        }
    }
}
