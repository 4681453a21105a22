/*
 * Shows a driver's income and expense records for one of the six most recent months, picked from a
 * horizontal month gallery, in a list that loads 20 records per page. Selecting a month posts a
 * delayed reset task that clears the list, shows an animated loading hint and requests page 1,
 * while pulling up from the bottom requests the next page. Each request captures the current load
 * id, so replies for a month the user has already left are dropped. The adapter's data-changed
 * listener decides whether the list or the hint text is visible, and tapping a record opens a
 * detail screen with that record attached.
 */
package com.alsalio.driver.activity.account;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.alsalio.android.user.adapter.KDAdapter;
import com.alsalio.android.user.entity.TradeEntity;
import com.alsalio.android.user.widget.flow.FancyGalleryAdapter;
import com.alsalio.android.user.widget.flow.FlowGallery;
import com.alsalio.driver.R;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.pay.hessian_success.TradeGetDriverTradingRecordsSuccess;
import com.alsalio.normandie.ui.widget.KHYPullListView;
import com.umbra.common.util.ValidateUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class TradingRecordActivity extends BaseActivity {
    private TradingListAdapter mAdapter;
    private KHYPullListView mListView;
    private TextView mHint;
    private AnimationDrawable animationDrawable;
    /**
     * Parallel arrays filled by initDate. Index 5 holds the current month and index 0 the month
     * five months earlier, and the gallery position indexes both.
     */
    private int[] years = new int[6];
    private int[] monthes = new int[6];
    /**
     * 1-based page number for the next request; it is reset to 1 on a month change and advanced
     * only after a page loads successfully.
     */
    private int currPage = 1;
    private int currPosition;
    /**
     * Incremented on every month switch. A reply whose captured id differs is ignored, so a slow
     * response for an old month cannot append to the new month's list.
     */
    private int mLoadId;
    private Handler mHandler = new Handler();
    /**
     * Reset-and-reload task posted through mHandler with a delay, so rapid gallery scrolling
     * triggers one request, for the last month selected.
     */
    private Runnable mThread = new Runnable() {
        @Override
        public void run() {
            currPage = 1;
            mLoadId++;
            mAdapter.clear();
            mListView.setVisibility(View.GONE);
            mHint.setVisibility(View.VISIBLE);
            // Puts the animation back as the top drawable, because stopAnimation removes it.
            mHint.setCompoundDrawables(null, animationDrawable, null, null);
            mHint.setText("正在加载中...");
            startAnimation();
            getMonthTrading();
        }
    };

    private void getMonthTrading() {
        // Captured per request and compared against mLoadId on the UI thread when the reply
        // arrives.
        final int loadId = mLoadId;
        BizLayer.getInstance().getPayModule().getDriverTradingRecords(currPage, 20,
                years[currPosition], monthes[currPosition], new TradeGetDriverTradingRecordsSuccess(this) {
            @Override
            public void onSuccess(final int month, final List<TradeEntity> tradeEntityList) {
                // List and view updates are posted with runOnUiThread so views are only touched on
                // the UI thread.
                TradingRecordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadId != mLoadId) {
                            return;
                        }
                        // Appends rather than replaces, because pages accumulate.
                        // notifyDataChanged fires the listener set in initView, which stops the
                        // animation and chooses between the list and the hint.
                        mAdapter.addAllToEnd(tradeEntityList);
                        mAdapter.notifyDataChanged();
                        currPage++;
                        if (mListView != null) {
                            mListView.onRefreshComplete();
                        }
                        hideProgressDialog();
                    }
                });
            }

            @Override
            public void onFailed(final int month, final String msg) {
                TradingRecordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadId != mLoadId) {
                            return;
                        }
                        if (mListView != null) {
                            mListView.onRefreshComplete();
                        }
                        // Only a failure on the first page replaces the loading hint with the
                        // error text. A failure on a later page leaves the loaded rows visible and
                        // just shows the tip.
                        if (currPage == 1) {
                            stopAnimation();
                            mHint.setText(msg);
                        }
                        showTips(msg);
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading_record);
        setTitle("收支明细");
        mAdapter = new TradingListAdapter(this);
        initDate();
        initView();
    }

    private void initDate() {
        // Walks backwards from the current month and wraps from month 0 to month 12 of the
        // previous year. For example, if the current month is 2 of year Y, indexes 5 down to 0
        // become Y/2, Y/1, (Y-1)/12, (Y-1)/11, (Y-1)/10 and (Y-1)/9.
        int tmpY = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar months are 0-based, so adding 1 gives 1 to 12.
        int tmpM = Calendar.getInstance().get(Calendar.MONTH) + 1;
        for (int i = 5; i >= 0; i--) {
            if (tmpM <= 0) {
                tmpM = 12;
                tmpY--;
            }
            years[i] = tmpY;
            monthes[i] = tmpM;
            tmpM--;

        }

    }

    private void startAnimation() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TradingRecordActivity.this.animationDrawable != null) {
                    TradingRecordActivity.this.animationDrawable.start();
                }
            }
        });
    }

    private void stopAnimation() {
        if (TradingRecordActivity.this.animationDrawable != null) {
            TradingRecordActivity.this.animationDrawable.stop();
            // Removing the drawable hides the spinner frame; mThread attaches it again before the
            // next load.
            mHint.setCompoundDrawables(null, null, null, null);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void initView() {
        mHint = (TextView) findViewById(R.id.hint);
        // The loading animation is the top compound drawable (index 1) of the hint view. It is
        // kept in a field so it can be attached again after stopAnimation removes it.
        animationDrawable = (AnimationDrawable) mHint.getCompoundDrawables()[1];
        mListView = (KHYPullListView) findViewById(R.id.trading_record_lv);
        // Only pulling up is used, for paging; the pull-down callback below just ends the refresh.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting 1 maps the list's reported position to the adapter index. The record
                // is passed to the detail screen as a Serializable extra.
                startActivity(new Intent(TradingRecordActivity.this, TradingDetailActivity.class).putExtra(
                        "trade_entity", (Serializable) mAdapter.getItem(position - 1)));
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mListView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMonthTrading();

            }
        });
        mAdapter.setOnDataChangedListener(new KDAdapter.OnDataChangedListener() {
            @Override
            public void OnDataChanged() {
                stopAnimation();
                if (mAdapter.getCount() > 0) {
                    mListView.setVisibility(View.VISIBLE);
                    mHint.setVisibility(View.GONE);
                } else {
                    mListView.setVisibility(View.GONE);
                    mHint.setVisibility(View.VISIBLE);
                    mHint.setText("暂无数据");
                }
            }
        });
        FlowGallery mGallery = (FlowGallery) findViewById(R.id.trading_flow_gallery);
        mGallery.setAdapter(new TradingAdapter());
        // Index 5 is the current month, the last entry filled by initDate.
        mGallery.setSelection(5);
        mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                currPosition = position;
                // Cancels any pending reload before posting a new one 100 ms later, so only the
                // last selection in a quick scroll triggers a load.
                mHandler.removeCallbacks(mThread);
                mHandler.postDelayed(mThread, 100);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    class ViewHolder {
        TextView date;
        TextView des;
        TextView count;
    }

    private class TradingAdapter extends FancyGalleryAdapter {

        @Override
        public int getCount() {
            // Fixed at six to match the length of years and monthes.
            return 6;
        }

        @Override
        public Object getItem(int position) {
            return years[position] + "年" + monthes[position] + "月";
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getCoverFlowItem(int position, View reusableView, ViewGroup parent) {
            TextView tv;

            if (reusableView == null) {
                tv = new TextView(parent.getContext());
                tv.setTextColor(getResources().getColor(R.color.light_blue));
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // Each new label is a third of the screen width and 50 pixels high.
                tv.setLayoutParams(new FlowGallery.LayoutParams(metrics.widthPixels / 3, 50));
            } else {
                tv = (TextView) reusableView;
            }

            tv.setText(years[position] + "年" + monthes[position] + "月");
            return tv;
        }
    }

    private class TradingListAdapter extends KDAdapter<TradeEntity> {
        public TradingListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int i, View v, ViewGroup parent) {
            ViewHolder vh;
            if (v == null) {
                vh = new ViewHolder();
                v = getLayoutInflater().inflate(R.layout.trading_item, null);
                vh.date = (TextView) v.findViewById(R.id.trading_date_tv);
                vh.des = (TextView) v.findViewById(R.id.trading_des_tv);
                vh.count = (TextView) v.findViewById(R.id.trading_count_tv);
                v.setTag(vh);
            } else {
                vh = (ViewHolder) v.getTag();
            }
            TradeEntity entity = datasouce.get(i);
            // Shows only the first 16 characters of the trade date, so the string must be at least
            // that long.
            vh.date.setText(entity.getTradeDate().substring(0, 16));
            vh.des.setText(entity.getTitle());
            // PLUS records get a plus sign in green, and any other sign value, including null,
            // gets a minus sign in grey. An empty price is shown as 0.
            if ("PLUS".equals(entity.getAmtSign())) {
                vh.count.setText("+" + (ValidateUtil.validateEmpty(entity.getPrice()) ? 0 : entity.getPrice()));
                vh.count.setTextColor(Color.rgb(90, 202, 0));
            } else {
                vh.count.setText("-" + (ValidateUtil.validateEmpty(entity.getPrice()) ? 0 : entity.getPrice()));
                vh.count.setTextColor(Color.rgb(153, 153, 153));
            }
            return v;
        }
    }
}
