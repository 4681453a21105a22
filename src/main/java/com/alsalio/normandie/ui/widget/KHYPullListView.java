package com.alsalio.normandie.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The app's pull-to-refresh list (pull down to refresh, pull up to load more).
 */
public class KHYPullListView extends PullToRefreshListView {

    public KHYPullListView(Context context) {
        super(context);
    }

    public KHYPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
