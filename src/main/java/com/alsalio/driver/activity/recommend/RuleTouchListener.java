package com.alsalio.driver.activity.recommend;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the rules panel itself stay there, so they do not reach the backdrop and close it.
 */
class RuleTouchListener implements View.OnTouchListener {

    private final RewardRulesActivity activity;

    RuleTouchListener(RewardRulesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
