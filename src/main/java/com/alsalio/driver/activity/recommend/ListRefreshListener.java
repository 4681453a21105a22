package com.alsalio.driver.activity.recommend;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling up at the end of the list loads the next page after the rows already shown.
 */
class ListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private final RecommendListActivity activity;

    ListRefreshListener(RecommendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadPage(activity.adapter.getCount());
    }
}
