package com.alsalio.driver.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Measures how far a finger drags over the list (down is positive); the touch goes on to the
 * list.
 */
class DeletedTouchListener implements View.OnTouchListener {

    private final DeletedTaskFragment fragment;

    DeletedTouchListener(DeletedTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                fragment.scrollStartY = event.getY();
                fragment.scrollDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                fragment.scrollDistance = event.getY() - fragment.scrollStartY;
                break;
            default:
                break;
        }
        return false;
    }
}
