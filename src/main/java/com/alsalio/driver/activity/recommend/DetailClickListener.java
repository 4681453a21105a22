package com.alsalio.driver.activity.recommend;

import android.view.View;

import com.alsalio.normandie.util.StringUtil;

/**
 * A tap on the referral text fetches the share details again while none are loaded.
 */
class DetailClickListener implements View.OnClickListener {

    private final RecommendActivity activity;

    DetailClickListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (StringUtil.isEmpty(activity.recommendUrl)) {
            activity.fetchRecommendDetail();
        }
    }
}
