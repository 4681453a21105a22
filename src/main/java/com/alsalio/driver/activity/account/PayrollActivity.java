/*
 * Shows the driver's payroll entries as a paged pull-to-refresh list. reload shows a progress
 * dialog and asks the pay module for page page, passing an anonymous callback. On success, UI work
 * runs on the UI thread: a non-empty page is appended and the page counter is advanced. On failure
 * the message is shown. In both cases the pull indicator is finished 400 ms later through
 * mHandler. A pull down clears the list and starts again at page 1; a pull up just reloads with
 * the current counter.
 */
package com.alsalio.driver.activity.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.alsalio.android.user.adapter.KDAdapter;
import com.alsalio.driver.R;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.pay.hessian_success.FreightPayrollResponse;
import com.alsalio.normandie.database.DriverIncomEntity;
import com.alsalio.normandie.ui.widget.KHYPullListView;
import com.alsalio.normandie.utils.TextUtil;

import java.util.List;

/**
 * 工资单
 */
public class PayrollActivity extends BaseActivity {
    private KHYPullListView mListView;
    private MyAdapter mAdapter;
    /**
     * The next page to fetch, not the last one fetched. It is advanced only after a non-empty page
     * arrives, so after an empty reply a pull up asks for the same page again.
     */
    private int page = 1;
    /**
     * Created during construction on the main thread, so the Runnables it posts run there.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payroll);
        setTitle("工资单");

        mListView = (KHYPullListView) findViewById(R.id.payroll_lv);
        mAdapter = new MyAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is cleared at once, before the reply, so it stays empty if page 1
                // fails.
                mAdapter.clear();
                page = 1;
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No increment is needed here, because onSuccess already moved page past the last
                // page that was loaded.
                reload();
            }
        });

        reload();
    }

    private void reload() {
        showProgressDialog("数据加载中，请稍后...");
        BizLayer.getInstance().getPayModule().getDriverPayroll(page, new FreightPayrollResponse() {
            @Override
            public void onSuccess(final List<DriverIncomEntity> list) {
                // The callback thread is not assumed, so dialog and adapter changes are posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        // An empty page adds nothing and leaves page unchanged.
                        if (list.size() > 0) {
                            page++;
                            mAdapter.addAllToEnd(list);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
                // Posted outside runOnUiThread; the indicator completes 400 ms after the callback
                // whatever the list size.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.onRefreshComplete();
                    }
                }, 400);
            }

            @Override
            public void onFailed(String msg) {
                dismissProgressDialog();
                showMsgOnUIThread(msg);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.onRefreshComplete();
                    }
                }, 400);
            }
        });
    }

    private class MyAdapter extends KDAdapter<DriverIncomEntity> {

        public MyAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.payroll_item, null);
                holder.time = (TextView) view.findViewById(R.id.time_tv);
                holder.count = (TextView) view.findViewById(R.id.count_tv);
                holder.income = (TextView) view.findViewById(R.id.income_tv);
                holder.real = (TextView) view.findViewById(R.id.real_tv);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            DriverIncomEntity item = getItem(i);
            holder.time.setText(item.getBeginTime());
            // A null count shows as 0, and intValue drops any fraction.
            holder.count.setText((item.getOrderCount() == null ? 0 : item.getOrderCount().intValue()) + "单");
            String income = "收入" + (item.getIncomeAmt() == null ? 0 : item.getIncomeAmt().intValue()) + "元";
            // Colours the text in two ranges: characters 0 to 2 (the label) in ninety_black, and 2
            // to the end in green. For "收入120元", length 6, the ranges are 0–2 and 2–6.
            holder.income.setText(TextUtil.editTextColor(income, new TextUtil.TextColorEntity[]{
                    new TextUtil.TextColorEntity(getResources().getColor(R.color.ninety_black), 0, 2),
                    new TextUtil.TextColorEntity(getResources().getColor(R.color.green), 2, income.length())}));
            // Same null-to-zero and truncation rule as the income amount.
            holder.real.setText("应发" + (item.getRealAmt() == null ? 0 : item.getRealAmt().intValue()) + "元");
            return view;
        }
    }

    class ViewHolder {
        TextView time;
        TextView count;
        TextView income;
        TextView real;
    }
}
