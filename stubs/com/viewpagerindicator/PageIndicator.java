// Stand-in for ViewPagerIndicator's indicator interface (com.viewpagerindicator.PageIndicator): an
// indicator listens to its pager's page changes and passes them on.
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
