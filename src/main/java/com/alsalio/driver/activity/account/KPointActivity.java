/*
 * Lists the driver's points history page by page in a pull-to-refresh list. onCreate shows a
 * progress dialog and fetches page 1. A pull down resets currPage to 1 and a pull up moves it one
 * page forward; each pull then calls refreshData with that page and request code
 * REQUEST_GET_POINTS. onHandlerResult clears the adapter when currPage is 1 or less and appends
 * the returned rows. onError steps currPage back so that a failed page is asked for again. Tapping
 * an order-reward row opens that order's detail.
 */
package com.alsalio.driver.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.alsalio.android.user.activity.WebViewActivity;
import com.alsalio.android.user.adapter.KDAdapter;
import com.alsalio.android.user.widget.ActionBarButton;
import com.alsalio.driver.R;
import com.alsalio.driver.activity.order.OrderDetailActivity;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.ui.widget.KHYPullListView;
import com.alsalio.odin.bridge.points.dto.entity.DriverPointsHistoryEntity;
import com.umbra.common.bridge.pool.AsynEventException;
import com.umbra.common.util.ValidateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class KPointActivity extends BaseActivity {

    private KHYPullListView mListView;

    /**
     * The page last requested, starting at 1; both result handlers read it to decide between
     * replacing the list and appending to it.
     */
    private int currPage = 1;

    private static final int REQUEST_GET_POINTS = 0x1024;

    /**
     * Built during field initialization with the activity as context; getView recycles rows
     * through the ViewHolder stored in each row's tag.
     */
    private KDAdapter<DriverPointsHistoryEntity> mAdapter = new KDAdapter<DriverPointsHistoryEntity>(this) {

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.item_kuai_point, null);

                holder.date = (TextView) view.findViewById(R.id.point_date_tv);
                holder.content = (TextView) view.findViewById(R.id.point_detail_tv);
                holder.toDetail = view.findViewById(R.id.to_detail_view);
                holder.count = (TextView) view.findViewById(R.id.point_count_tv);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final DriverPointsHistoryEntity item = getItem(i);
            // getCreated is treated as seconds: multiplying by 1000L gives milliseconds in long
            // arithmetic, so a value of 1500000000 becomes 1500000000000 without int overflow.
            holder.date.setText(new SimpleDateFormat("yyyy.MM.dd  HH:mm").format(new Date(item.getCreated() * 1000L)));
            // Type "1" is an activity reward and hides the detail arrow; every other type, null
            // included, is shown as an order reward.
            if ("1".equals(item.getType())) {
                holder.content.setText("累积活跃奖励");
                holder.toDetail.setVisibility(View.GONE);
            } else {
                holder.content.setText("订单奖励");
                holder.toDetail.setVisibility(View.VISIBLE);
            }
            holder.count.setText(String.valueOf(item.getPoints()));
            // The listener is set on every row, activity rewards included; toOrderDetail ignores
            // empty order ids.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toOrderDetail(item.getOrderId());
                }
            });
            return view;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("快点账户");
        setContentView(R.layout.activity_kuai_point);
        initView();
        showProgressDialog("数据加载中...");
        refreshData();
    }

    private void refreshData() {
        BizLayer.getInstance().getPayModule().getKuaiPointList(this, REQUEST_GET_POINTS, currPage);
    }

    private void initView() {
        mListView = (KHYPullListView) findViewById(R.id.kuai_point_lv);
        View hint = findViewById(R.id.hint);
        mListView.setEmptyView(hint);
        // BOTH enables pull-down refresh and pull-up loading of the next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                currPage = 1;
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // The page is raised before the request; onError lowers it again if the request
                // fails.
                currPage++;
                refreshData();
            }
        });
        ActionBarButton rightBtn = getRightButton();
        rightBtn.setText("快点说明");
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(KPointActivity.this, WebViewActivity.class).putExtra("title", "快点说明").putExtra("url", getString(R.string.kpoint_explain_url)));
            }
        });
    }

    private void toOrderDetail(String orderNo) {
        // Opens the detail only when the order id is non-empty.
        if (!ValidateUtil.validateEmpty(orderNo)) {
            OrderDetailActivity.startOrderDetail(this, orderNo);
        }
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        super.onHandlerResult(what, val);
        // Stops the pull indicator only while the activity is still alive.
        if (mListView != null && !isFinishing())
            mListView.onRefreshComplete();
        // Page 1 replaces the list, while later pages are appended to what is shown.
        if (currPage <= 1)
            mAdapter.clear();
        List<DriverPointsHistoryEntity> list = null;
        // The cast is unchecked. Only a non-List value throws here, which leaves list null;
        // element types are not checked at this point.
        try {
            list = (List<DriverPointsHistoryEntity>) val;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        mAdapter.addAllToEnd(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int what, String message, AsynEventException e) {
        super.onError(what, message, e);
        if (mListView != null && !isFinishing())
            mListView.onRefreshComplete();
        // Example: a pull up from page 2 to 3 that fails sets currPage back to 2, so the next pull
        // up asks for page 3 again. Page 1 is never lowered.
        if (currPage != 1) {
            --currPage;
        }
        showTips(message);
    }

    /**
     * Caches the four row views so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView date;
        TextView content;
        View toDetail;
        TextView count;
    }
}
