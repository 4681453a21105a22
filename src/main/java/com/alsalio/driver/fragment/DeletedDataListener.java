package com.alsalio.driver.fragment;

import android.view.View;

import com.alsalio.android.user.adapter.ContextListAdapter;

/**
 * Shows the hint when no deleted order is left, hides it otherwise.
 */
class DeletedDataListener implements ContextListAdapter.OnDataChangedListener {

    private final DeletedTaskFragment fragment;

    DeletedDataListener(DeletedTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChanged(int count) {
        if (fragment.hintView == null) {
            return;
        }
        if (count == 0) {
            fragment.hintView.setText("暂无已删除的订单");
            fragment.hintView.setVisibility(View.VISIBLE);
        } else {
            fragment.hintView.setVisibility(View.GONE);
        }
    }
}
