package com.alsalio.driver.widget;

import android.view.View;

/**
 * Tab click: selects the tab (and with it the pager page) and tells the tab-selected listener.
 */
class TabClickListener implements View.OnClickListener {

    private final TabPageIndicator indicator;

    TabClickListener(TabPageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View view) {
        TabPageIndicator.TabView tabView = (TabPageIndicator.TabView) view;
        int index = tabView.getTabIndex();
        indicator.setCurrentTab(index);
        if (indicator.tabSelectedListener != null) {
            indicator.tabSelectedListener.onTabSelected(index);
        }
    }
}
