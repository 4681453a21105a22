package com.alsalio.android.user.base;

import android.view.View;

/**
 * 标题栏返回按钮：关闭当前Activity
 */
class BackClickListener implements View.OnClickListener {

    private BaseActivity activity;

    BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
