package com.alsalio.android.user.widget.pickerview.lib;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * WheelView的手势：拖动时按距离滚动，抛掷时交给Scroller并由WheelMessageHandler逐步滚动
 */
class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

    private WheelView wheel;

    WheelGestureListener(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A touch during an animation stops it where it is.
        if (wheel.scrolling) {
            wheel.scroller.forceFinished(true);
            wheel.cancelMessage();
            return true;
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        wheel.startScrolling();
        wheel.doScroll((int) -distanceY);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int itemHeight = wheel.getItemHeight();
        wheel.scrollStartOffset = wheel.currentItem * itemHeight + wheel.scrollingOffset;
        int maxY = wheel.cyclic ? Integer.MAX_VALUE : wheel.adapter.getItemsCount() * itemHeight;
        int minY = wheel.cyclic ? -maxY : 0;
        wheel.scroller.fling(0, wheel.scrollStartOffset, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
        // Message 0 is the scroll step; when it ends the wheel snaps to the nearest item.
        wheel.scheduleMessage(0);
        return true;
    }

}
