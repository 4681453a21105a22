package com.alsalio.driver.activity.account;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling up at the end of the list loads the month's next page; pulling down reloads it from
 * the first.
 */
class ListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private final IncomeActivity activity;

    ListRefreshListener(IncomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.pageNo = 1;
        activity.loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.pageNo++;
        activity.loadData();
    }
}
