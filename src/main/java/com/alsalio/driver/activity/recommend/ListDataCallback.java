package com.alsalio.driver.activity.recommend;

import com.alsalio.normandie.biz.user.result.OnRecommendResult;
import com.alsalio.normandie.entity.RecommendEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of referred users: appended after the rows shown; either way the pull ends and the
 * loading goes.
 */
class ListDataCallback extends OnRecommendResult {

    private final RecommendListActivity activity;

    ListDataCallback(RecommendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final List<RecommendEntity> datas) {
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.listView.onRefreshComplete();
                List<RecommendEntity> all = new ArrayList<RecommendEntity>();
                for (int i = 0; i < activity.adapter.getCount(); i++) {
                    all.add((RecommendEntity) activity.adapter.getItem(i));
                }
                if (datas != null) {
                    all.addAll(datas);
                }
                activity.adapter.setData(all);
                activity.dismissProgressOnUi();
            }
        });
    }

    @Override
    public void onFailure(final String error) {
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.listView.onRefreshComplete();
                activity.dismissProgressOnUi();
                activity.showToast(error);
            }
        });
    }
}
