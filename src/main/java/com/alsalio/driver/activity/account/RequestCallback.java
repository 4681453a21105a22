package com.alsalio.driver.activity.account;

import com.alsalio.android.user.entity.IncomeEntity;
import com.alsalio.normandie.network.http.BaseHttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the month's income records: the first page replaces the rows, later pages are
 * appended; either way the pull ends. A failed later page is asked for again on the next pull.
 */
class RequestCallback implements BaseHttpCallback<IncomeEntity> {

    private final IncomeActivity activity;

    RequestCallback(IncomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final List<IncomeEntity> datas) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.listView.onRefreshComplete();
                List<IncomeEntity> all = new ArrayList<IncomeEntity>();
                if (activity.pageNo > 1) {
                    for (int i = 0; i < activity.adapter.getCount(); i++) {
                        all.add((IncomeEntity) activity.adapter.getItem(i));
                    }
                }
                if (datas != null) {
                    all.addAll(datas);
                }
                activity.adapter.setData(all);
            }
        });
    }

    @Override
    public void onFailure(final String error) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.listView.onRefreshComplete();
                if (activity.pageNo > 1) {
                    activity.pageNo--;
                }
                activity.showToast(error);
            }
        });
    }
}
