/*
 * Searches the driver's orders for a keyword taken from the launching intent and lists the matches
 * page by page in a pull-to-refresh list. onCreate wires the adapter and refresh listener, then
 * starts a refresh after 500 ms, which loads the first page. Both pull directions go through
 * reloadData, which asks for page `page` of LIMIT records. The results are added on the UI thread.
 * The shared page counter advances only when a full page comes back, and the list mode then allows
 * only a pull from the bottom, or no pulls at all. The adapter draws each order with a state
 * label, price, address rows and a date-group title that depends on the previous row.
 */
package com.alsalio.driver.activity.order;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.alsalio.android.user.adapter.KDAdapter;
import com.alsalio.android.user.util.DateUtil;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.driver.R;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.database.OrderModel;
import com.alsalio.normandie.entity.AddressEntity;
import com.alsalio.normandie.entity.order.OrderEntity;
import com.alsalio.normandie.network.http.BaseHttpResult;
import com.alsalio.normandie.ui.widget.KHYPullListView;
import com.alsalio.normandie.utils.AddressFilter;
import com.alsalio.normandie.utils.OrderHelper;
import com.umbra.common.util.JSONPack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryOrdersActivity extends BaseActivity {

    public static final String TAG = "QueryOrdersActivity";

    /**
     * Replaced in onCreate by the "key" extra, which is null when the intent does not carry it.
     */
    private String mKeyword = "";

    private TextView mHint;
    private KHYPullListView mListView;

    /**
     * Page size sent with every query. A reply with at least this many records is taken to mean
     * more pages may follow.
     */
    private int LIMIT = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        setTitle("查询");

        setContentView(R.layout.search_query_order);
        mHint = (TextView) findViewById(R.id.hint);
        // Shown only while the adapter is empty; the listener below toggles it after each data
        // change.
        mHint.setText("无查询结果");

        mListView = (KHYPullListView) findViewById(R.id.invoice_listview);
        mListView.setAdapter(mBaseAdapter);

        mBaseAdapter.setOnDataChangedListener(new KDAdapter.OnDataChangedListener() {
            @Override
            public void OnDataChanged() {
                if (mHint != null) {
                    if (mBaseAdapter.getCount() > 0) {
                        mHint.setVisibility(View.GONE);
                    } else {
                        mHint.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Both directions are allowed at first; reloadData narrows the mode once a page has
        // loaded.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(refreshEvent);

        mKeyword = getIntent().getStringExtra("key");

        mListView.getLoadingLayoutProxy().setRefreshingLabel("正在查询");
        // The delay lets the list lay out before it shows the refreshing state, which triggers the
        // first load through refreshEvent.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setRefreshing(true);
            }
        }, 500);

    }

    /**
     * Both directions call the same loader and differ only in the label. Which page is fetched
     * depends entirely on the page field, not on the pull direction.
     */
    protected PullToRefreshBase.OnRefreshListener2 refreshEvent = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {

            mListView.getLoadingLayoutProxy().setRefreshingLabel("正在查询");
            reloadData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            mListView.getLoadingLayoutProxy().setRefreshingLabel("正在获取下一页");
            reloadData();
        }
    };

    /**
     * Zero-based page index sent to the server. It is read again inside the UI callback to choose
     * between addAll and addAllToEnd, and it is incremented only after a full page.
     */
    int page = 0;

    /**
     * The HTTP callback may run off the main thread, so every view change is posted with
     * runOnUiThread. Every outcome (success, empty page, parse error, non-zero state, exception)
     * calls onRefreshComplete so the spinner always stops.
     */
    private void reloadData() {
        Log.e("", "searchData");
        BizLayer.getInstance().getOrderModule().queryDriverOrders(mKeyword, page, LIMIT, new BaseHttpResult() {
            @Override
            public void onCompleted(JSONObject jsonObject) {

                // Only state 0 is treated as success; any other value just ends the refresh and
                // keeps the current list and mode.
                int state = jsonObject.optInt("state");
                if (state == 0) {
                    final JSONObject data = jsonObject.optJSONObject("data");
                    final JSONArray array = data.optJSONArray("records");
                    // An empty records array ends the refresh without touching the adapter or the
                    // list mode.
                    if (array.length() >= 1) {
                        try {
                            // Raw records are first mapped to OrderModel and then converted to the
                            // OrderEntity objects that the adapter renders.
                            final List<OrderModel> models = JSONPack.unpack(array, OrderModel.class);
                            final List<OrderEntity> orderEntities = OrderHelper.convert2OrderEntityList(models);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The first page goes through addAll; later pages are appended
                                    // with addAllToEnd.
                                    if (page == 0){
                                        mBaseAdapter.addAll(orderEntities);
                                    } else {
                                        mBaseAdapter.addAllToEnd(orderEntities);
                                    }
                                    mBaseAdapter.notifyDataSetChanged();
                                    mListView.onRefreshComplete();

                                    // With LIMIT 10, a reply of 10 records advances page and
                                    // leaves only pull-up enabled for the next page. A reply of 7
                                    // records disables pulling entirely.
                                    if (array.length() >= LIMIT){
                                        page++;
                                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                                    } else {
                                        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // A parse or convert failure is only logged; the list keeps what it
                            // already had.
                            LogManager.getInstance().printError(TAG, e.getMessage());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mListView.onRefreshComplete();
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mListView.onRefreshComplete();
                            }
                        });
                    }

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mListView.onRefreshComplete();
                        }
                    });
                }
            }

            @Override
            public void onException(Exception e) {
                // A network failure stops the spinner and shows an apology tip; page stays
                // unchanged, so the next pull retries the same page.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListView.onRefreshComplete();
                        showTips("抱歉，网络异常");
                    }
                });
            }
        });
    }

    private final KDAdapter mBaseAdapter = new KDAdapter(this) {

        // Month/day and 24-hour time pattern used by setTimeText for the publish line.
        private SimpleDateFormat format = new SimpleDateFormat("M月d日HH:mm");

        /**
         * 获取标题
         */
        public String getTitle(int oldTime){
            // created and today are compared in the same seconds unit. A gap up to 86400 gives 昨天,
            // up to seven days gives 七天内, and seven days or more gives 更久以前. Times at or after
            // today give "", which means no title. Example: today - 3*86400 gives 七天内.
            int today = DateUtil.getTodayTimestamp().intValue();
            int timeSpace = today - oldTime;
            String rs = "";
            if (today > oldTime){
                if (timeSpace <= 60 * 60 * 24){
                    rs = "昨天";
                } else if ( timeSpace > 60 * 60 * 24 && timeSpace < 60 * 60 * 24 * 7){
                    rs = "七天内";
                } else if (timeSpace >= 60 * 60 * 24 * 7){
                    rs = "更久以前";
                }
            }
            return rs;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new holder and a freshly inflated view are made on every call for order items, so
            // nothing from a recycled view carries over. Items that are not OrderEntity return the
            // passed-in view unchanged.
            final ViewHolder holder = new ViewHolder();
            final Object item = getItem(i);
            if (item != null && item instanceof OrderEntity) {
                view = getView(R.layout.invoice_info);
                holder.titleText = (TextView) view.findViewById(R.id.title_text);
                holder.addressLayout = (ViewGroup) view.findViewById(R.id.address);
                holder.stateText = (TextView) view.findViewById(R.id.state);
                holder.priceText = (TextView) view.findViewById(R.id.price_text);
                holder.publishTime = (TextView) view.findViewById(R.id.publish_time);
                holder.topLayout = view.findViewById(R.id.invoice_list_top_layout);
                holder.pointsText = (TextView) view.findViewById(R.id.points_text);
                holder.otherInfoText = (TextView) view.findViewById(R.id.other_info);
                // Clears any children the layout itself declares, so the address box holds only
                // the rows added below.
                holder.addressLayout.removeAllViews();

                final OrderEntity orderEntity = (OrderEntity) item;
                // Maps the numeric order state to a label and colour. State 4 splits into finished
                // and awaiting receipt on getIsFinished. States 0 and 20 also clear the
                // background. Any other value leaves the layout's defaults.
                switch (orderEntity.getState()){
                    case 1:
                        holder.stateText.setText("已下单");
                        holder.stateText.setTextColor(QueryOrdersActivity.this.getResources().getColor(R.color.ui_orange));
                        break;
                    case 2:
                        holder.stateText.setText("待装货");
                        holder.stateText.setTextColor(QueryOrdersActivity.this.getResources().getColor(R.color.ui_green));
                        break;
                    case 3:
                        holder.stateText.setText("待签收");
                        holder.stateText.setTextColor(QueryOrdersActivity.this.getResources().getColor(R.color.ui_green));
                        break;
                    case 4:
                        if (orderEntity.getIsFinished() > 0){
                            holder.stateText.setText("已完成");
                            holder.stateText.setTextColor(QueryOrdersActivity.this.getResources().getColor(R.color.ui_gray));
                        } else {
                            holder.stateText.setText("待回单");
                            holder.stateText.setTextColor(QueryOrdersActivity.this.getResources().getColor(R.color.ui_tomato));
                        }
                        break;
                    case 0:
                        holder.stateText.setText("已撤单");
                        holder.stateText.setTextColor(QueryOrdersActivity.this.getResources().getColor(R.color.ui_gray));
                        holder.stateText.setBackgroundColor(Color.TRANSPARENT);
                        break;
                    case 20:
                        holder.stateText.setText("已拒绝");
                        holder.stateText.setTextColor(QueryOrdersActivity.this.getResources().getColor(R.color.ui_gray));
                        holder.stateText.setBackgroundColor(Color.TRANSPARENT);
                        break;
                    default:
                        break;
                }

                // Displayed price is the sum of base price, coupon amount and award, for example
                // 100 + 20 + 5 = 125.
                long price = orderEntity.getPrice() + orderEntity.getCoupon_price() + orderEntity.getAward();

                // Publish modes 10 and 11 with substate 1000 get special text: mode 10 shows the
                // sum followed by 起, and mode 11 shows a route-based label instead of a number.
                // All other orders show the plain sum.
                if ((orderEntity.getPublishMode()== 10 || orderEntity.getPublishMode()== 11) && orderEntity.getOrderSubstate() == 1000){
                    if (orderEntity.getPublishMode()== 10){
                        holder.priceText.setText(price+"起");
                    }else{
                        holder.priceText.setText("按路线计算");
                    }
                } else {
                    holder.priceText.setText(price + "");
                }

                setTimeText(holder.publishTime, orderEntity);

                // Only the first address, the last address and one summary row for all middle
                // stops are drawn. For 5 addresses this gives index 0, "中途站(3)" at j = 1, and
                // index 4, while indices 2 and 3 add nothing. With 1 address only the j == 0
                // branch runs. With 2 addresses, index 1 takes the last-address branch because it
                // is tested before the middle-stop branch.
                int len = orderEntity.getAddressList().size();
                for (int j = 0; j < len; j++) {
                    View addressView = getView(R.layout.invoice_address_new);
                    ImageView iconView = (ImageView) addressView.findViewById(R.id.icon);
                    TextView textView = (TextView) addressView.findViewById(R.id.name);

                    AddressEntity addressEntity = orderEntity.getAddressList().get(j);
                    String addressName = AddressFilter.filter(addressEntity.getName());
                    // When the filter returns null, the entity's own name and address are blanked,
                    // so the change stays on the order object and is not limited to this row.
                    if (addressName == null){
                        addressEntity.setName("");
                        addressEntity.setAddress("");
                        addressName = "";
                    }
                    if (j == 0) {
                        textView.setText(addressName);
                        holder.addressLayout.addView(addressView);
                    } else if (j == len - 1) {
                        textView.setText(addressName);
                        // For mode 11, an empty last address gets the record4 icon instead of the
                        // layout's default.
                        if (orderEntity.getPublishMode() == 11 && addressName.length()==0) {
                            iconView.setImageResource(R.drawable.record4);
                        }
                        holder.addressLayout.addView(addressView);
                    } else if (len > 2 && j == 1) {
                        addressName = String.format("中途站(%s)", len - 2);
                        textView.setText(addressName);
                        holder.addressLayout.addView(addressView);
                    }
                }

                // A mode-11 order with a single address gets an extra, text-less row with the
                // record4 icon after the first address.
                if (len == 1 && orderEntity.getPublishMode() == 11) {
                    View addressView1 = getView(R.layout.invoice_address_new);
                    ImageView iconView1 = (ImageView) addressView1.findViewById(R.id.icon);
                    iconView1.setImageResource(R.drawable.record4);
                    holder.addressLayout.addView(addressView1);
                }

                // Tapping the row opens the order detail screen for this order's id.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OrderDetailActivity.startOrderDetail(QueryOrdersActivity.this, orderEntity.getOrderid());
                    }
                });


                // Rows are assumed to be ordered by creation time. A title is shown only when it
                // differs from the previous row's title: orders created 2 and 3 days ago both give
                // 七天内, so only the first of them shows it. The previous item is cast to
                // OrderEntity.
                String title = getTitle(orderEntity.getCreated());
                holder.titleText.setVisibility(View.GONE);
                if (i == 0){
                    // 第一条的时候显示标题
                    if (!title.isEmpty()){
                        holder.titleText.setText(title);
                        holder.titleText.setVisibility(View.VISIBLE);
                    }
                } else if (i > 0){
                    // 如果是标题不一样，那么显示标题
                    String lastTitle = getTitle(((OrderEntity)getItem(i-1)).getCreated());
                    if (!title.equals(lastTitle)){
                        holder.titleText.setText(title);
                        holder.titleText.setVisibility(View.VISIBLE);
                    }
                }


                // The points badge appears only for a positive count and is hidden otherwise.
                if (orderEntity.getPoints() > 0) {
                    holder.pointsText.setText(orderEntity.getPoints() + "快点");
                    holder.pointsText.setVisibility(View.VISIBLE);
                } else {
                    holder.pointsText.setVisibility(View.GONE);
                }

                StringBuilder otherInfo = new StringBuilder();

                // The two collection amounts are summed, for example 50 + 30 gives "代收￥80元". A
                // zero or negative sum omits that text. Receipt flag 1 appends the receipt note.
                int amount = orderEntity.getCollectionAmount()+ orderEntity.getCollectionFreightAmount();
                if (amount > 0) {
                    otherInfo.append("代收￥").append(amount).append("元");
                }
                otherInfo.append(orderEntity.getIsReceipt() == 1 ? "  需要回单" : "");
                holder.otherInfoText.setText(otherInfo.toString());

            }
            return view;
        }

        private void setTimeText(TextView publishTimeTV, OrderEntity orderEntity) {
            // created is in seconds and Date expects milliseconds. The 1000L makes the product a
            // long, so large second values do not overflow int arithmetic.
            publishTimeTV.setText(format.format(new Date(orderEntity.getCreated() * 1000L)) + "发布");
        }
    };

    /**
     * Holds the views of one order row. A new instance is filled on every getView call and is not
     * stored on the view.
     */
    public final class ViewHolder {
        ViewGroup addressLayout;
        TextView priceText;
        TextView publishTime;
        TextView pointsText;
        TextView titleText;
        TextView stateText;
        TextView otherInfoText;
        View topLayout;
    }
}
