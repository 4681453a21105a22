/*
 * Shows the user's withdrawal history as a paged pull-to-refresh list. Pulling down resets to page
 * 1 and clears the adapter, and pulling up works out the next page from the number of items
 * already loaded. Both paths call the adapter's reload, which runs getRecordData to request LIMIT
 * records for mCurrentPageIndex. onHandlerResult appends each reply to the adapter, or switches to
 * the empty hint when nothing has ever loaded. The first load starts when setRefreshing is posted
 * after 500 ms, so it goes through the refresh listener rather than a direct call.
 */
package com.alsalio.android.user.activity.pay;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.alsalio.android.user.R;
import com.alsalio.android.user.adapter.KDAdapter;
import com.alsalio.android.user.util.DateUtil;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.ui.widget.KHYPullListView;
import com.alsalio.odin.bridge.trade.dto.response.WithdrawRecordResponseDTO;
import com.umbra.common.bridge.pool.AsynEventException;

import java.util.List;
import com.alsalio.normandie.utils.Constant;

/**
 * 提现记录
 */
public class CashExtractActivity extends BaseActivity {
    /**
     * Serves as both the page size sent to the server and the test for the last page: a count that
     * is not a multiple of it means the last page is already loaded.
     */
    private static final int LIMIT = 10; // 每一页个数、一次最多加载数
    
    private KHYPullListView mListView; // 历史记录列表
    private MyAdapter mAdapter; // 历史记录Adapter
    /**
     * Pages are 1-based; the pull listeners set this before each reload.
     */
    private int mCurrentPageIndex = 1; // 当前页，初始为1

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_extract);
        setTitle("提现记录");
        setupView();
        initData();
    }

    /**
     * 初始化UI
     */
    private void setupView() {
        mListView = (KHYPullListView) findViewById(R.id.cash);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mAdapter = new MyAdapter(this);
        mListView.setAdapter(mAdapter);
        // 设置上拉下拉功能
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mListView.getLoadingLayoutProxy().setRefreshingLabel("正在获取数据");
                mCurrentPageIndex = 1;
                mAdapter.clear();
                mAdapter.reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mListView.getLoadingLayoutProxy().setRefreshingLabel("正在获取数据");
                // Example: 20 items give page 3 and a request is sent. 25 items give 25 % 10 = 5,
                // so the end tip shows and no request is sent. When the count is an exact multiple
                // and no records remain, a request is still sent and returns an empty list.
                mCurrentPageIndex = mAdapter.getCount() / LIMIT + 1;
                if (mAdapter.getCount() % LIMIT != 0) {
                    showTips("已经到底了");
                    mListView.onRefreshComplete();
                    return;
                }
                mAdapter.reload();
            }
        });
        mListView.getLoadingLayoutProxy().setRefreshingLabel("正在获取数据");
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setRefreshing(true);
            }
        }, 500);
    }

    private void getRecordData() {
        mListView.setRefreshing();
        BizLayer.getInstance().getUserModule().getUid();
        // The reply is delivered to onHandlerResult tagged BALANCE_CASH_GET_RECORD, or to onError.
        BizLayer.getInstance().getPayModule().getWithdrawInfoList(mCurrentPageIndex, LIMIT, Constant.IBaseVListenerWhat.BALANCE_CASH_GET_RECORD, this);
    }

    @Override
    public void onError(int what, String msg, AsynEventException ex) {
        super.onError(what, msg, ex);
        mListView.onRefreshComplete();
        showTips(msg);
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        // Stops the refresh indicator before any branch, so it also stops on a null or empty
        // reply.
        mListView.onRefreshComplete();
        switch (what) {
            case Constant.IBaseVListenerWhat.BALANCE_CASH_GET_RECORD:
                if (val == null) {
                    showTips("获取数据失败");
                    return;
                }
                List<WithdrawRecordResponseDTO> list = (List<WithdrawRecordResponseDTO>) val;
                // The empty hint is shown only when nothing is loaded and the reply is empty. An
                // empty later page appends nothing and leaves the list visible.
                if (mAdapter.getCount() == 0 && list.size() == 0) {
                    mListView.setVisibility(View.GONE); // 没有数据, 显示列表为空
                    findViewById(R.id.hint).setVisibility(View.VISIBLE);
                    return;
                }
                mAdapter.addAllToEnd(list);
                mAdapter.notifyDataChanged();
                break;
            default:
                break;
        }
    }

    private class MyAdapter extends KDAdapter<WithdrawRecordResponseDTO> {

        public MyAdapter(Context context) {
            super(context);
        }

        @Override
        public void reload() {
            // Links the adapter's reload to the activity's request using the current page index.
            getRecordData();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            WithdrawRecordResponseDTO entity = mAdapter.getItem(position);
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(CashExtractActivity.this).inflate(R.layout.item_cash_extract, null);
                convertView.setTag(viewHolder);

                viewHolder.time = (TextView) convertView.findViewById(R.id.time); // 时间
                viewHolder.bank_name = (TextView) convertView.findViewById(R.id.bank_name); // 银行名称
                viewHolder.operation = (TextView) convertView.findViewById(R.id.operation); // 操作描述
                viewHolder.amount = (TextView) convertView.findViewById(R.id.amount); // 金额
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            fillViewDetail(viewHolder, entity);
            return convertView;
        }

        private void fillViewDetail(ViewHolder viewHolder, WithdrawRecordResponseDTO entity) {
            // Multiplies the time by 1000L to turn seconds into milliseconds as a long, so the
            // product cannot overflow int; it is shown as a yyyy-MM-dd date.
            viewHolder.time.setText(DateUtil.toTime(entity.getWithdrawTime() * 1000L, "yyyy-MM-dd"));
            viewHolder.bank_name.setText(entity.getBankName());
            viewHolder.operation.setText(entity.getStatus());
            viewHolder.amount.setText(entity.getAmount() + "");
        }

        class ViewHolder {
            TextView time; // 时间
            TextView bank_name; // 银行名
            TextView operation; // 状态
            TextView amount; // 数额
        }

    }

}
