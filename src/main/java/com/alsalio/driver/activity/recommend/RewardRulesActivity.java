/*
 * Shows the reward rules in their own screen, which closes through the close icon, touch handlers
 * on the back and touch views, or the Back key. onResume and onPause report the page start, page
 * end and session state to the analytics agent.
 */
package com.alsalio.driver.activity.recommend;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alsalio.driver.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 奖励规则
 */
public class RewardRulesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_rule);

        initViews();
    }

    private void initViews() {
        findViewById(R.id.rule_close_iv).setOnClickListener(new CloseRuleListener(this));

        findViewById(R.id.back_view).setOnTouchListener(new BackTouchListener(this));

        findViewById(R.id.touch_view).setOnTouchListener(new RuleTouchListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is consumed by returning true, so the default handling is skipped; the activity
        // finishes itself and swaps in the fade animations instead of the default transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name passed here must match the one passed to onPageEnd so the analytics agent
        // can pair the start and end of the visit.
        MobclickAgent.onPageStart("RewardRulesActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RewardRulesActivity");
        MobclickAgent.onPause(this);
    }
}
