package com.alsalio.driver.activity.recommend;

import android.view.MotionEvent;
import android.view.View;

import com.alsalio.driver.R;

/**
 * A tap on the dimmed backdrop around the rules closes them.
 */
class BackTouchListener implements View.OnTouchListener {

    private final RewardRulesActivity activity;

    BackTouchListener(RewardRulesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.finish();
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        return true;
    }
}
