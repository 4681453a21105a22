/*
 * Lists recommended users, loaded page by page. initData creates the adapter and requests from
 * offset 0, and each pull-up at the list end requests again from the number of rows already
 * loaded. Every response, success or failure, is applied 300 ms later through a main-thread
 * Handler, which ends the pull state and hides the loading dialog. Successful pages are appended
 * to the end of the adapter.
 */
package com.alsalio.normandie.activity.recommend;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.alsalio.android.user.R;
import com.alsalio.android.user.adapter.KDAdapter;
import com.alsalio.normandie.activity.base.BaseActivity;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.biz.user.result.OnRecommendResult;
import com.alsalio.normandie.entity.RecommendEntity;
import com.alsalio.normandie.ui.widget.KHYPullListView;

import java.util.List;

/**
 * 推荐名单列表
 */
public class RecommendListActivity extends BaseActivity {

    /**
     * Created with the activity on the main thread, so posted runnables run there and may touch
     * views.
     */
    private Handler mHandler = new Handler();

    private KHYPullListView mListView;
    private KDAdapter<RecommendEntity> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_list);
        setTitle("推荐名单");

        mListView = (KHYPullListView) findViewById(R.id.recommend_lv);
        // Only pulling from the end is enabled, so the list grows by paging rather than reloading
        // from the top.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The offset is the count of rows already loaded; with 20 rows the next request
                // starts at 20. mAdapter is set in initData during onCreate, before any pull can
                // happen.
                getData(mAdapter.getCount());
            }
        });
        initData();
    }

    private void initData() {
        // Hidden again by both the success and the failure paths in getData.
        showProgressDialog("加载数据中...", 10 * 1000L);
        mAdapter = new KDAdapter<RecommendEntity>(this) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final ViewHolder holder;
                // Rows are recycled: a new row is inflated and its three text views are found
                // once, then stored as the tag and reused.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = getView(R.layout.recommend_item);
                    holder.name = (TextView) convertView.findViewById(R.id.recommend_name_tv);
                    holder.uid = (TextView) convertView.findViewById(R.id.recommend_uid_tv);
                    holder.state = (TextView) convertView.findViewById(R.id.recommend_state_tv);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                RecommendEntity entity = getItem(position);
                holder.name.setText(entity.getUsername());
                holder.uid.setText(entity.getUserid());
                setStatuText(holder.state, entity.getActiveText());
                return convertView;
            }
        };
        mListView.setAdapter(mAdapter);
        // The adapter is still empty here, so the first request uses offset 0.
        getData(mAdapter.getCount());
    }

    private void setStatuText(TextView state, String activeText) {
        state.setText(activeText);

    }

    private void getData(int offset) {
        BizLayer.getInstance().getUserModule().getRecommendManage()
                .getRecommendList(this, offset, new OnRecommendResult() {

                    @Override
                    public void onSuccess(final List<RecommendEntity> entity) {
                        // Results wait 300 ms on the handler before they are shown, in both paths.
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (mListView != null) {
                                    mListView.onRefreshComplete();
                                }
                                // Appending rather than replacing keeps the next offset in step
                                // with the rows already shown.
                                mAdapter.addAllToEnd(entity);
                                mAdapter.notifyDataChanged();
                                hideProgressDialog();
                            }
                        }, 300);

                    }

                    @Override
                    public void onFailure(final String msg) {
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (mListView != null) {
                                    mListView.onRefreshComplete();
                                }
                                hideProgressDialog();
                                // On failure nothing is added, so the next pull asks for the same
                                // offset again.
                                showTips(msg);
                            }
                        }, 300);

                    }
                });
    }

    /**
     * Holds one row's text views so getView does not look them up again when a row is reused.
     */
    private class ViewHolder {
        TextView name;

        TextView uid;

        TextView state;
    }
}
