package com.alsalio.driver.activity.account;

import android.view.View;

import com.alsalio.android.user.adapter.ContextListAdapter;

/**
 * Shows the hint while the month has no income record, hides it otherwise.
 */
class AdapterLoadListener implements ContextListAdapter.OnDataChangedListener {

    private final IncomeActivity activity;

    AdapterLoadListener(IncomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChanged(int count) {
        if (count == 0) {
            activity.hintView.setText("暂无收入记录");
            activity.hintView.setVisibility(View.VISIBLE);
        } else {
            activity.hintView.setVisibility(View.GONE);
        }
    }
}
