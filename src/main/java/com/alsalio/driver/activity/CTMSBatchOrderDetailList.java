/*
 * Shows the orders of one batch, whose number arrives as the "batchNum" intent extra, in a paged,
 * swipe-to-refresh list. request() sends a DTO with the batch number, page and size through the
 * order module, tagged with WHAT_LIST, and the reply comes back in onHandlerResult or onError. The
 * page field is shared state: refresh, retry and returning from order detail reset it to 1, and a
 * non-empty reply advances it. Tapping an order opens either the quick-publish screen or the
 * detail screen. The title-bar button opens a popup that switches to the consignee-grouped view of
 * the same batch.
 */
package com.alsalio.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

public class CTMSBatchOrderDetailList extends BaseActivity {

    private UISwipeRefreshLayout4Recycler mSwipeRefreshLayout;

    private RecyclerView mListView;

    /**
     * Next 1-based page to request; a successful non-empty load advances it, and a full reload
     * sets it back to 1.
     */
    private int page = 1;

    /**
     * Page size, sent in the request DTO and also given to the view state controller in
     * onDataStart.
     */
    private int size = 10;

    private ViewStateController4Recycler mViewStateController;

    private TaskAdapter mAdapter;

    private View stateView;

    /**
     * Tag passed with the list request; onHandlerResult and onError act only on callbacks carrying
     * this value.
     */
    private int WHAT_LIST = 1991;

    // 批次号
    private String batchNum;

    /**
     * Rebuilt on every tap of the right button; kept in a field so the item listener can dismiss
     * the same popup.
     */
    private ListPopupWindow listPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ctms_batch_order_rob_list);
        // Used both as the screen title and as the request filter, so a missing extra leaves both
        // null.
        batchNum = getIntent().getStringExtra("batchNum");
        initView();
        // initView must run first: request() does nothing while mViewStateController is still
        // null.
        request();
    }

    private void initView() {

        setTitle(batchNum);

        mSwipeRefreshLayout = (UISwipeRefreshLayout4Recycler)findViewById(R.id.orderlist_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ui_blue, R.color.ui_blue_light);
        mListView = (RecyclerView)findViewById(R.id.myshoplist);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TaskAdapter(this);
        mListView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With page back at 1, onHandlerResult loads the reply through addAll rather than
                // appending it.
                page = 1;
                request();
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new UISwipeRefreshLayout4Recycler.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // No reset here: page was already advanced by the last non-empty reply, so this
                // asks for the following page.
                request();
            }
        });
        stateView = findViewById(R.id.state_view);
        // 视图状态点击重试
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                request();
            }
        });
        mViewStateController = new ViewStateController4Recycler(mSwipeRefreshLayout, mListView);
        mViewStateController.init(stateView, stateView);
        mAdapter.setOnItemClickLitener(new BaseRecyclerViewAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                final OrderEntity orderEntity = (OrderEntity)mAdapter.getItem(position);
                // Pads the address list: 0 entries become 1 and 1 becomes 2 by appending an
                // AddressEntity with id 1. The entity is the adapter's own item, so the padding
                // stays on it and a later tap finds 2 entries and adds nothing.
                if (orderEntity.getAddressList().size() <= 1) {
                    AddressEntity address = new AddressEntity();
                    address.setId(1);
                    orderEntity.getAddressList().add(address);
                }
                // The possibly padded entity goes to the order module before either screen is
                // opened.
                BizLayer.getInstance().getOrderModule().updateQuickOrder(orderEntity);
                // 跳转
                if (orderEntity.getOrderSubstate() == 1001 || orderEntity.getOrderSubstate() == 1000) {
                    Intent intent = new Intent(CTMSBatchOrderDetailList.this, FastPublishActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order", orderEntity);
                    intent.putExtra("data", bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(CTMSBatchOrderDetailList.this, OrderDetailActivity.class);
                    intent.putExtra("orderId", orderEntity.getOrderid());
                    startActivityForResult(intent, REQUEST_CODE_ORDER_DETAIL);
                }
            }
        });
        getRightButton().setImageResource(R.drawable.screen);
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListPopupWindow(v);
            }
        });
    }

    private void showListPopupWindow(View v) {
        // One option only, so the item listener acts on position 0 alone.
        final String[] datas = {"按收货人归类"};
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, datas);
        listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAnchorView(v);
        listPopupWindow.setAdapter(arrayAdapter);
        // ListPopupWindow takes this width in pixels, not dp.
        listPopupWindow.setWidth(400);

        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    Intent intent = new Intent(CTMSBatchOrderDetailList.this, CTMSBatchOrderDetailListByConsignee.class);
                    intent.putExtra("batchNum", batchNum);
                    startActivity(intent);
                    listPopupWindow.dismiss();
                }
            }
        });
        listPopupWindow.show();

    }

    private void request() {
        // Skips the request when called before initView has built the controller.
        if (mViewStateController != null) {
            mViewStateController.onDataStart(page, size);
            com.alsalio.normandie.entity.tms.driver.DriverOrderListRequestDTO dto = new com.alsalio.normandie.entity.tms.driver.DriverOrderListRequestDTO();
            dto.batchNumber = batchNum;
            dto.page = page;
            dto.size = size;
            BizLayer.getInstance().getOrderModule().findDriverOrderListByAttribute(dto, WHAT_LIST, this);
        }
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        if (what == WHAT_LIST) {
            // The order module is expected to deliver a List of OrderInfo for this tag; any other
            // type fails this cast.
            List<OrderInfo> valueList = (List<OrderInfo>)val;
            if (valueList != null && valueList.size() > 0) {
                List<OrderEntity> entityList = OrderHelper.convertOrderInfo2OrderEntityList(valueList);
                // Page 1 is loaded through addAll, and later pages are appended through
                // addAllToEnd.
                if (page == 1) {
                    mAdapter.addAll(entityList);
                } else {
                    mAdapter.addAllToEnd(entityList);
                }
                // Only a non-empty reply advances the page: after two full pages of 10, page is 3.
                page++;
                // The controller gets the raw reply count, which it can compare with the requested
                // size.
                mViewStateController.onDataEnd(valueList.size());
            } else {
                // An empty first page clears the list. An empty later page keeps the shown items
                // and leaves page unchanged.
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
            // page is not changed on error, so a retry by load-more asks for the same page again.
            mViewStateController.onDataError();
            if (message != null && message.length() > 0)
                showTips(message);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from order detail reloads from page 1 whatever the result code.
        // REQUEST_CODE_ALL_SIGN reloads only on RESULT_OK.
        if (requestCode == REQUEST_CODE_ORDER_DETAIL) {
            {
                // Shows the refresh spinner, because this reload does not start from a swipe.
                mSwipeRefreshLayout.setRefreshing(true);
                page = 1;
                request();
            }
        } else if (requestCode == REQUEST_CODE_ALL_SIGN) {
            if (resultCode == RESULT_OK) {
                mSwipeRefreshLayout.setRefreshing(true);
                page = 1;
                request();
            }
        }
    }

    /**
     * Looks up all child views once in the constructor, so binding does no findViewById calls on
     * these views.
     */
    public final class TaskViewHolder extends RecyclerView.ViewHolder {
        public TaskViewHolder(View itemView) {
            super(itemView);

            titleText = (TextView)itemView.findViewById(R.id.title_text);
            addressLayout = (ViewGroup)itemView.findViewById(R.id.address);
            stateText = (TextView)itemView.findViewById(R.id.state);
            priceText = (TextView)itemView.findViewById(R.id.price_text);
            publishTime = (TextView)itemView.findViewById(R.id.publish_time);
            topLayout = itemView.findViewById(R.id.invoice_list_top_layout);
            pointsText = (TextView)itemView.findViewById(R.id.points_text);
            otherInfoText = (TextView)itemView.findViewById(R.id.other_info);
            appointTag = itemView.findViewById(R.id.invoice_appoint_tag);
        }

        TextView titleText;

        ViewGroup addressLayout;

        TextView stateText;

        TextView priceText;

        TextView publishTime;

        View topLayout;

        TextView pointsText;

        TextView otherInfoText;

        View appointTag;
    }

    private class TaskAdapter extends BaseRecyclerViewAdapter {

        public static final int ITEM_VIEW_TYPE_NORMAL = 0;

        public static final int ITEM_MARGIN_FOOTER = 3;

        /**
         * Formats in the device's default locale and time zone; setTimeText is its only user.
         */
        private SimpleDateFormat format = new SimpleDateFormat("M月d日HH:mm");

        public TaskAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            return datasouce.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh = null;
            // Only one item layout exists, so viewType is ignored.
            vh = new TaskViewHolder(LayoutInflater.from(CTMSBatchOrderDetailList.this)
                    .inflate(R.layout.invoice_info, parent, false));
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            super.onBindViewHolder(viewHolder, i);

            OrderEntity orderEntity = (OrderEntity)datasouce.get(i);
            TaskViewHolder holder = (TaskViewHolder)viewHolder;
            // Maps state codes 0 to 4 to a label and colour. Other values set nothing here, so the
            // recycled view keeps what it showed before.
            switch (orderEntity.getState()) {
                case 0:
                    holder.stateText.setText("已撤单");
                    holder.stateText.setTextColor(CTMSBatchOrderDetailList.this.getResources().getColor(R.color.ui_tomato));
                    break;
                case 1:
                    holder.stateText.setText("已下单");
                    holder.stateText.setTextColor(CTMSBatchOrderDetailList.this.getResources().getColor(R.color.ui_orange));
                    break;
                case 2:
                    holder.stateText.setText("待装货");
                    holder.stateText.setTextColor(CTMSBatchOrderDetailList.this.getResources().getColor(R.color.ui_green));
                    break;
                case 3:
                    holder.stateText.setText("待签收");
                    holder.stateText.setTextColor(CTMSBatchOrderDetailList.this.getResources().getColor(R.color.ui_green));
                    break;
                case 4:
                    // Completed orders show the pending-receipt label only when a receipt is
                    // required and isFinished is 0 or less; otherwise they show the finished label
                    // in gray.
                    if (orderEntity.getIsReceipt() == 1 && orderEntity.getIsFinished() <= 0) {
                        holder.stateText.setText("待回单");
                        holder.stateText.setTextColor(CTMSBatchOrderDetailList.this.getResources().getColor(R.color.ui_tomato));
                    } else {
                        holder.stateText.setText("已完成");
                        holder.stateText.setTextColor(CTMSBatchOrderDetailList.this.getResources().getColor(R.color.ui_gray));
                    }
                    break;
            }
            // 获取总价格
            long price = orderEntity.getPrice() + orderEntity.getCoupon_price() + orderEntity.getAward();
            // Only publish modes 10 and 11 at substate 1000 get special text. Mode 10 shows the
            // total with a suffix, as in "125起". Mode 11 replaces the figure with fixed route
            // text. All other orders show the bare total.
            if ((orderEntity.getPublishMode() == 10 || orderEntity.getPublishMode() == 11)
                    && orderEntity.getOrderSubstate() == 1000) {
                if (orderEntity.getPublishMode() == 10) {
                    holder.priceText.setText(String.format("%d起", price));
                } else {
                    holder.priceText.setText("按路线计算");
                }
            } else {
                holder.priceText.setText(String.format("%d", price));
            }
            TextView publishTimeTV = holder.publishTime;
            setTimeText(publishTimeTV, orderEntity);
            String addressName = "";
            // Rows are rebuilt from scratch each bind, because removeAllViews clears rows left by
            // the previous order.
            int len = orderEntity.getAddressList().size();
            holder.addressLayout.removeAllViews();
            // Shows at most three rows: the first stop, one summary row for the middle stops, and
            // the last stop. With 5 addresses, j=0 is shown, j=1 becomes "中途站(3)", j=2 and j=3 are
            // skipped, and j=4 is shown. With 1 address, only the j==0 branch runs.
            for (int j = 0; j < len; j++) {
                View addressView = getView(R.layout.invoice_address_new);
                ImageView iconView = (ImageView)addressView.findViewById(R.id.icon);
                TextView textView = (TextView)addressView.findViewById(R.id.name);
                AddressEntity addressEntity = orderEntity.getAddressList().get(j);
                addressName = "";
                // Prefixes the bracketed city with the character "市" removed.
                if (addressEntity.getCity() != null && addressEntity.getCity().length() > 0) {
                    addressName += "[" + addressEntity.getCity().replace("市", "") + "]";
                }
                String str = AddressFilter.filter(addressEntity.getName());
                // When the filter returns null, name and address are blanked on the entity itself,
                // not just in this row.
                if (str == null) {
                    addressEntity.setName("");
                    addressEntity.setAddress("");
                    str = "";
                }
                addressName += str;
                if (j == 0) {
                    textView.setText(addressName);
                    holder.addressLayout.addView(addressView);
                } else if (j == len - 1) {
                    textView.setText(addressName);
                    // For mode 11, a last stop with no text gets the record4 icon instead of the
                    // layout's default.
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
            // A mode-11 order with a single address gets an extra empty row with the record4 icon
            // after the first stop.
            if (len == 1 && orderEntity.getPublishMode() == 11) {
                View addressView = getView(R.layout.invoice_address_new);
                ImageView iconView = (ImageView)addressView.findViewById(R.id.icon);
                iconView.setImageResource(R.drawable.record4);
                holder.addressLayout.addView(addressView);
            }
            holder.titleText.setVisibility(View.GONE);
            // The points label appears only for a positive count and is hidden otherwise, so a
            // recycled row does not keep it.
            if (orderEntity.getPoints() > 0) {
                holder.pointsText.setText(orderEntity.getPoints() + "快点");
                holder.pointsText.setVisibility(View.VISIBLE);
            } else {
                holder.pointsText.setVisibility(View.GONE);
            }
            StringBuilder otherInfo = new StringBuilder();
            // Both collection amounts are summed before the positive check: 30 + 20 gives
            // "代收￥50元", and 0 + 0 adds nothing.
            int amount = orderEntity.getCollectionAmount() + orderEntity.getCollectionFreightAmount();
            if (amount > 0) {
                otherInfo.append("代收￥").append(amount).append("元");
            }
            // The receipt note is appended after any amount text; with no amount and no receipt
            // the line is empty.
            otherInfo.append(orderEntity.getIsReceipt() == 1 ? "  需要回单" : "");
            holder.otherInfoText.setText(otherInfo.toString());
            holder.appointTag.setVisibility(View.GONE);

        }

        private void setTimeText(TextView publishTimeTV, OrderEntity orderEntity) {
            // getCreated is in seconds. The long literal 1000l makes the product a long, giving
            // the milliseconds that Date expects.
            publishTimeTV.setText(String.format("%s发布", format.format(new Date(orderEntity.getCreated() * 1000l))));
        }

        /**
         * oldTime and the difference are in seconds. Yesterday needs 0 < diff <= 86400, for example
         * 3600 seconds before today's timestamp. Seven days covers 86400 < diff < 604800, and
         * anything from 604800 up is older. An oldTime at or after today's timestamp returns "".
         */
        public String getTitle(int oldTime) {
            // The today timestamp is narrowed to int with intValue, the same type as oldTime.
            int todayTime = DateUtil.getTodayTimestamp().intValue();
            int diffTime = todayTime - oldTime;
            return (todayTime > oldTime && diffTime <= 24 * 3600) ? "昨天"
                    : (diffTime > 24 * 3600 && diffTime < 7 * 24 * 3600) ? "七天内"
                    : (diffTime >= 7 * 24 * 3600) ? "更久以前" : "";
        }
    }

    /**
     * 1000 is passed to startActivityForResult for order detail. onActivityResult matches it, and
     * REQUEST_CODE_ALL_SIGN, to decide when to reload.
     */
    public static final int REQUEST_CODE_ORDER_DETAIL = 1000;

    public static final int REQUEST_CODE_ALL_SIGN = 1001;

}
