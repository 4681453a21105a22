package com.alsalio.android.user.widget.pickerview.lib;

import android.os.Handler;
import android.os.Message;

/**
 * WheelView的动画步进：每条消息按Scroller的当前位置滚动一次，未结束时继续发送。
 * 消息0（滚动）结束后对齐到最近的项目，消息1（对齐）结束后停止滚动
 */
class WheelMessageHandler extends Handler {

    /**
     * Within this many pixels of the final position the animation is finished at once.
     */
    private static final int MIN_DELTA_FOR_SCROLLING = 1;

    private WheelView wheel;

    WheelMessageHandler(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public void handleMessage(Message msg) {
        wheel.scroller.computeScrollOffset();
        int currY = wheel.scroller.getCurrY();
        int delta = wheel.scrollStartOffset - currY;
        wheel.scrollStartOffset = currY;
        if (delta != 0) {
            wheel.doScroll(delta);
        }

        if (Math.abs(currY - wheel.scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
            wheel.scroller.forceFinished(true);
        }
        if (!wheel.scroller.isFinished()) {
            sendEmptyMessage(msg.what);
        } else if (msg.what == 0) {
            wheel.finishScrolling();
        } else {
            wheel.stopScrolling();
        }
    }

}
