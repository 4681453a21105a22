package com.alsalio.android.user.base;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸非输入框区域时隐藏软键盘，不消费触摸事件
 */
class HideKeyboardTouchListener implements View.OnTouchListener {

    private BaseActivity activity;

    HideKeyboardTouchListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideKeyboard();
        return false;
    }

}
