package com.alsalio.driver.activity.account;

import android.view.View;

import java.util.ArrayList;

/**
 * Loads the selected month from its first page, replacing the rows shown.
 */
class RefreshRunnable implements Runnable {

    private final IncomeActivity activity;

    RefreshRunnable(IncomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pageNo = 1;
        activity.adapter.setData(new ArrayList());
        activity.hintView.setText("正在加载中...");
        activity.hintView.setVisibility(View.VISIBLE);
        activity.loadData();
    }
}
