/*
 * Shows the supported banks in a pull-to-refresh list and returns the one tapped. initData sets
 * the adapter and, after 500 ms, sets the list to refreshing, which fires the refresh listener.
 * Pulling in either direction calls adapter.reload, which clears the rows and requests the full
 * list from the pay module again, with no paging. The reply comes back through onHandlerResult
 * under BIND_CARD_GET_SUPPORT_BANK and is added to the adapter. A failure ends the refresh and
 * shows the message.
 */
package com.alsalio.android.user.activity.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.alsalio.android.user.R;
import com.alsalio.android.user.adapter.KDAdapter;
import com.alsalio.android.user.util.LogManager;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.ui.widget.KHYPullListView;
import com.alsalio.odin.bridge.trade.dto.entity.BankEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umbra.common.bridge.pool.AsynEventException;

import java.util.List;
import com.alsalio.normandie.utils.Constant;

/**
 * Lists banks from the pay module. Picking one returns it to the caller with result code SUCCESS under
 * the extra "selectData".
 */
public class BankSelectActivity extends BaseActivity {
    private final static String TAG = BankSelectActivity.class.getSimpleName();

    private MyAdapter mAdapter;

    private KHYPullListView mListView;

    /**
     * Created when the activity is constructed, so it posts back to that thread's looper.
     */
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bank_select);
        setTitle("选择银行");
        setupView();
        initData();
    }

    private void setupView() {
        mListView = (KHYPullListView) findViewById(R.id.list);
        mListView.getLoadingLayoutProxy().setRefreshingLabel("正在获取数据");
        // Both pull directions do the same thing: a full reload, not a next page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener2() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                        mListView.getLoadingLayoutProxy().setRefreshingLabel("正在获取数据");
                        mAdapter.reload();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                        mListView.getLoadingLayoutProxy().setRefreshingLabel("正在获取数据");
                        mAdapter.reload();
                    }
                });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // The list position is shifted by one to account for the pull list's leading
                    // header row. Any exception from the lookup or the result setup is logged, and
                    // the screen stays open.
                    BankEntity bankEntity = mAdapter.getItem(i - 1);
                    Intent selectDataIntent = new Intent();
                    selectDataIntent.putExtra("selectData", bankEntity);
                    setResult(Constant.ACTIVITYRESULT.SUCCESS, selectDataIntent);
                    finish();
                } catch (Exception e) {
                    LogManager.getInstance().printErrorDetail(TAG, e);
                }
            }
        });

    }

    private void initData() {
        mAdapter = new MyAdapter(this);
        mListView.setAdapter(mAdapter);

        // After 500 ms the list is set to refreshing, which invokes the refresh listener and so
        // starts the first load.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setRefreshing(true);
            }
        }, 500);
    }

    private void getBankList() {
        BizLayer.getInstance().getPayModule().getBankList(
                Constant.IBaseVListenerWhat.BIND_CARD_GET_SUPPORT_BANK, this);
    }

    private void setData(List<BankEntity> list) {
        // reload cleared the adapter before the request, so after this the rows are exactly the
        // returned list.
        mAdapter.addAll(list);
        mAdapter.notifyDataChanged();
    }

    @Override
    public void onError(int what, String message, AsynEventException exception) {
        super.onError(what, message, exception);
        // Ends the refresh animation on failure as well, so the list does not keep spinning.
        mListView.onRefreshComplete();
        showTips(message);
    }

    @Override
    public void onHandlerResult(int what, Object val) {
        // The refresh indicator is stopped before dispatch, for every what delivered here.
        mListView.onRefreshComplete();
        super.onHandlerResult(what, val);
        switch (what) {
            case Constant.IBaseVListenerWhat.BIND_CARD_GET_SUPPORT_BANK:
                // A null result only logs, leaving the list empty because reload already cleared
                // it.
                if (val != null) {
                    setData((List<BankEntity>) val);
                } else {
                    LogManager.getInstance()
                            .println(TAG, "获取银行卡数据失败");
                }
                break;
        }
    }

    private class MyAdapter extends KDAdapter<BankEntity> {
        public MyAdapter(Context context) {
            super(context);
        }

        @Override
        public void reload() {
            // Clears before requesting, so rows from the new reply replace the old ones rather
            // than adding to them.
            this.clear();
            getBankList();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ViewHolder viewHolder = null;
            // Reads through the outer mAdapter field, which refers to this same adapter once
            // initData has run.
            BankEntity bankEntity = mAdapter.getItem(position);
            // A new row is inflated and its holder stored in the tag only when no recycled view is
            // offered. Recycled rows reuse their stored holder.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(BankSelectActivity.this)
                        .inflate(R.layout.item_bank_list, null);
                viewHolder.bankName = (TextView) convertView.findViewById(R.id.bank_name);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.bankName.setText(bankEntity.getBankName());
            // The bank logo value is handed to ImageLoader as the image URI, and the image is
            // shown in this row's icon view.
            ImageLoader.getInstance().displayImage(bankEntity.getBankLogo(), viewHolder.icon);
            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView bankName;
        }
    }
}
