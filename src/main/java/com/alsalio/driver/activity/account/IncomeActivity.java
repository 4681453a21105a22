/*
 * Lists income records for one of the last six months, paged ten at a time. initDates fills the
 * parallel years and months arrays oldest first, with the current month at index 5. The month
 * gallery shows those six labels and starts on the last one. loadData asks the account module for
 * page pageNo of the month at selectedIndex, so both fields must be set before it is called.
 */
package com.alsalio.driver.activity.account;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alsalio.android.user.adapter.ContextListAdapter;
import com.alsalio.android.user.base.BaseActivity;
import com.alsalio.android.user.entity.IncomeEntity;
import com.alsalio.android.user.widget.flow.FlowAdapter;
import com.alsalio.android.user.widget.flow.FlowGallery;
import com.alsalio.driver.R;
import com.alsalio.normandie.data.DataCenter;
import com.alsalio.normandie.util.StringUtil;

import java.util.Calendar;

/**
 * 收入明细页面
 */
public class IncomeActivity extends BaseActivity {
    static String TAG = IncomeActivity.class.getSimpleName();

    /**
     * Created during field initialization with the activity as context, before onCreate runs.
     */
    IncomeAdapter adapter = new IncomeAdapter(this);

    PullToRefreshListView listView;

    /**
     * 年份
     */
    private int[] years = new int[6];
    /**
     * 月份
     */
    private int[] months = new int[6];

    int pageNo = 1;

    /**
     * Index into years and months, from 0 to 5; it stays 0, the oldest month, until it is changed.
     */
    int selectedIndex;

    TextView hintView;

    Handler handler = new Handler();
    Runnable refreshTask = new RefreshRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trading_record);
        setHeadTitle("收入明细");
        initDates();
        initViews();
    }

    private void initDates() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so adding 1 gives 1 to 12.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        for (int i = 5; i >= 0; i--) {
            // Wraps into the previous year: if the current month is 2, indices 5 down to 0 get
            // months 2, 1, 12, 11, 10 and 9, and the last four take the previous year.
            if (month <= 0) {
                month = 12;
                year = year - 1;
            }
            years[i] = year;
            months[i] = month;
            month--;
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void initViews() {
        hintView = (TextView) findViewById(R.id.hint);
        listView = (PullToRefreshListView) findViewById(R.id.trading_record_lv);
        // Only pulling at the bottom end of the list triggers the refresh listener.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new ListRefreshListener(this));
        adapter.setLoadListener(new AdapterLoadListener(this));
        FlowGallery gallery = (FlowGallery) findViewById(R.id.trading_flow_gallery);
        gallery.setAdapter(new MonthAdapter());
        // Index 5 holds the current month, so the gallery opens on it.
        gallery.setSelection(5);
        gallery.setOnItemSelectedListener(new MonthSelectListener(this));
    }

    final void loadData() {
        // Ten records per page, with year and month read from the same index so they always match.
        DataCenter.getInstance().getAccountModule()
                .queryIncome(IncomeActivity.this, years[selectedIndex], months[selectedIndex], pageNo, 10, new RequestCallback(this));
    }

    class ViewHolder {
        TextView dateView;
        TextView titleView;
        TextView countView;
    }

    /**
     * 收入记录Adapter
     */
    class IncomeAdapter extends ContextListAdapter {

        public IncomeAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup mParent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = IncomeActivity.this.getLayoutInflater().inflate(R.layout.income_item, null);
                holder.dateView = (TextView) convertView.findViewById(R.id.income_date_tv);
                holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
                holder.countView = (TextView) convertView.findViewById(R.id.income_count_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            IncomeEntity entity = (IncomeEntity) dataList.get(position);
            // Keeps the first 16 characters of the creation time; a shorter string throws
            // StringIndexOutOfBoundsException.
            holder.dateView.setText(entity.getCreate().substring(0, 16));
            holder.titleView.setText(entity.getTitle());
            // Income and reward are added when non-empty: "12.5" and "3" show "+15.5", and two
            // empty values show "+0.0". A non-numeric value makes parseDouble throw.
            double amt = 0;
            if (!StringUtil.isEmpty(entity.getIncome())) {
                amt = amt + Double.parseDouble(entity.getIncome());
            }
            if (!StringUtil.isEmpty(entity.getReward())) {
                amt = amt + Double.parseDouble(entity.getReward());
            }
            holder.countView.setText("+" + amt);
            holder.countView.setTextColor(Color.rgb(90, 202, 0));
            return convertView;
        }
    }

    private class MonthAdapter extends FlowAdapter {

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            if (convertView == null) {
                textView = new TextView(parent.getContext());
                textView.setTextColor(IncomeActivity.this.getResources().getColor(R.color.light_blue));
                DisplayMetrics displayMetrics = new DisplayMetrics();
                IncomeActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // Each label is a third of the screen wide, so about three months show at once,
                // and 50 px tall.
                textView.setLayoutParams(new FlowGallery.LayoutParams(displayMetrics.widthPixels / 3, 50));
            } else {
                textView = (TextView) convertView;
            }
            textView.setText("" + years[position] + "年" + months[position] + "月");
            return textView;
        }

        @Override
        public int getCount() {
            // Fixed at 6 to match the length of years and months.
            return 6;
        }

        @Override
        public Object getItem(int position) {
            return "" + years[position] + "年" + months[position] + "月";
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0.
            return 0;
        }
    }

}
