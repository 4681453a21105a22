// Stand-in for ViewPagerIndicator's icon adapter (com.viewpagerindicator.IconPagerAdapter): a pager adapter that has an icon per page.
package com.viewpagerindicator;

public interface IconPagerAdapter {

    int getIconResId(int index);
}
