// Stand-in for ViewPagerIndicator's tab row (com.viewpagerindicator.IcsLinearLayout): a horizontal
// LinearLayout styled by the given theme attribute (the real one also draws dividers from that style).
package com.viewpagerindicator;

import android.content.Context;
import android.widget.LinearLayout;

public class IcsLinearLayout extends LinearLayout {

    public IcsLinearLayout(Context context, int themeAttr) {
        super(context, null, themeAttr);
        setOrientation(HORIZONTAL);
    }
}
