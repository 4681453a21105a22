package com.alsalio.driver.widget;

import android.view.View;

/**
 * Scrolls the tab strip so the given tab sits in the middle, then clears the pending scroll.
 */
class TabScrollRunnable implements Runnable {

    private final TabPageIndicator indicator;
    private final View tabView;

    TabScrollRunnable(TabPageIndicator indicator, View tabView) {
        this.indicator = indicator;
        this.tabView = tabView;
    }

    @Override
    public void run() {
        if (tabView != null) {
            int scrollPos = tabView.getLeft() - (indicator.getWidth() - tabView.getWidth()) / 2;
            indicator.smoothScrollTo(scrollPos, 0);
        }
        indicator.scrollRunnable = null;
    }
}
