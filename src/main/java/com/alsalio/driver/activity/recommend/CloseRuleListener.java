package com.alsalio.driver.activity.recommend;

import android.view.View;

import com.alsalio.driver.R;

/**
 * 关闭奖励规则, with the same fade as the back key.
 */
class CloseRuleListener implements View.OnClickListener {

    private final RewardRulesActivity activity;

    CloseRuleListener(RewardRulesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
