package com.alsalio.driver.activity.recommend;

import android.content.Intent;
import android.view.View;

import com.alsalio.driver.R;

/**
 * 奖励规则 button: opens the rules over the page with a fade.
 */
class OpenRewardRulesListener implements View.OnClickListener {

    private final RecommendActivity activity;

    OpenRewardRulesListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, RewardRulesActivity.class));
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
