package com.alsalio.driver.fragment;

import android.widget.AbsListView;

/**
 * Dragging the list down while it shows its top reloads the deleted orders when the list comes
 * to rest.
 */
class DeletedScrollListener implements AbsListView.OnScrollListener {

    private final DeletedTaskFragment fragment;

    DeletedScrollListener(DeletedTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            if (view.getFirstVisiblePosition() == 0 && fragment.scrollDistance > 0) {
                fragment.reloadData();
            }
            fragment.scrollDistance = 0;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
