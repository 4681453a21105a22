package com.alsalio.driver.activity.order;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the picture grid closes the keyboard; the touch itself goes on to the grid.
 */
class GridTouchListener implements View.OnTouchListener {

    private final OrderVerifyActivity activity;

    GridTouchListener(OrderVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideKeyboard();
        return false;
    }
}
