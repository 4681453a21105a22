/*
 * Shows the driver's list of referrals as a pull-to-refresh list filled by RecommendListAdapter.
 * Rows are fetched through loadPage, which passes the adapter's current row count as the start
 * value and hands the result to ListDataCallback. Pulling up at the bottom triggers
 * ListRefreshListener. setAmountText styles a row's amount text.
 */
package com.alsalio.driver.activity.recommend;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alsalio.android.user.adapter.ContextListAdapter;
import com.alsalio.android.user.base.BaseActivity;
import com.alsalio.driver.R;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.entity.RecommendEntity;

/**
 * 推荐名单界面
 */
public class RecommendListActivity extends BaseActivity {

    /**
     * 推荐名单列表
     */
    PullToRefreshListView listView;

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that builds
     * the activity.
     */
    Handler handler = new Handler();

    ContextListAdapter<RecommendEntity> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recommend_list);
        setHeadTitle("推荐名单");

        listView = (PullToRefreshListView) findViewById(R.id.recommend_lv);
        // Only pulling from the end refreshes the list, which suits appending further pages rather
        // than reloading the top.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        listView.setOnRefreshListener(new ListRefreshListener(this));

        initList();
    }

    /**
     * 初始化和加载列表
     */
    private void initList() {
        showLoadingDelayed("加载数据中...", 10000L);

        adapter = new RecommendListAdapter(this, this);

        listView.setAdapter(adapter);

        // The adapter was just created, so its row count is the start value for the first request.
        loadPage(adapter.getCount());
    }

    /**
     * 设置金额以及文本颜色
     */
    void setAmountText(TextView view, String text) {
        // Text ending in "元" is an amount and is shown in orange (255, 144, 0); any other text
        // uses the grey resource colour. A null text throws here.
        if (text.endsWith("元")) {
            view.setTextColor(Color.rgb(255, 144, 0));
        } else {
            view.setTextColor(getResources().getColor(R.color.sixty_black));
        }
        view.setText(text);
    }

    void loadPage(int startPage) {
        BizLayer.getInstance().getUserModule().getRecommendManage().getRecommendList(this, startPage, new ListDataCallback(this));
    }

    class RecommendViewHolder {
        TextView titleView;
        TextView contentView;
        TextView amountView;
    }

}
