package com.alsalio.driver.activity;

import android.os.Bundle;
import android.os.Handler;

import com.alsalio.android.user.fragment.BaseLaunchFragment;
import com.alsalio.driver.R;
import com.alsalio.driver.fragment.launch.LaunchFragment;
import com.alsalio.driver.fragment.launch.LeaderFragment;
import com.alsalio.normandie.activity.base.BaseActivityNoTitle;
import com.alsalio.normandie.biz.BizLayer;

/**
 * 启动页：已登录显示 LaunchFragment，否则显示引导页 LeaderFragment。
 * Without the feature pages, the splash animation runs for a while before moving on.
 */
public class LaunchActivity extends BaseActivityNoTitle {

    static final long SPLASH_TIME = 2000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        final boolean isLogin = BizLayer.getInstance().getUserModule().isLogin();
        final BaseLaunchFragment fragment = isLogin ? new LaunchFragment() : new LeaderFragment();
        startFragment(R.id.launch_container, fragment);
        if (!fragment.shouldShowFeature()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isLogin) {
                        fragment.clearAnimAndStartMain();
                    } else {
                        fragment.showLeaderView();
                    }
                }
            }, SPLASH_TIME);
        }
    }
}
