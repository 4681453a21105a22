/*
 * Drives a RecyclerView screen through its loading, empty, error and content states around a data
 * request, coordinating a CrossFader with the swipe layout's refresh and load-more indicators.
 * Callers report each request through onDataStart, then onDataEnd or onDataError. The page offset
 * and size stored at start decide at end whether load-more stays enabled. A list whose adapter
 * count is at or below nEmptyStateCountLimit counts as empty, and the adapter must be set before
 * any of these calls.
 */
package com.alsalio.normandie.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alsalio.normandie.ui.widget.newlist.UISwipeRefreshLayout4Recycler;

public class ViewStateController4Recycler {
    private CrossFader mCrossFader;
    private RecyclerView mRecyclerView;
    private UISwipeRefreshLayout4Recycler mSwipeRefreshLayout;
    private boolean isAlwaysShowMainContent;


    private int nPageNumber = -1;
    private int nPageSize = -1;
    /**
     * An item count at or below this value is treated as empty; 0 means only an empty adapter
     * counts.
     */
    private int nEmptyStateCountLimit = 0;

    public ViewStateController4Recycler(UISwipeRefreshLayout4Recycler swipeRefreshLayout, RecyclerView recyclerView) {
        mSwipeRefreshLayout = swipeRefreshLayout;
        mRecyclerView = recyclerView;
    }

    public void init(View loadingView , View emptyView) {
        // Equality is checked here once, at init time, to pick the CrossFader's starting flag; the
        // later calls compare with <=.
        if(mRecyclerView.getAdapter().getItemCount() == nEmptyStateCountLimit) {
            mCrossFader = new CrossFader(mSwipeRefreshLayout , loadingView , emptyView , false, false);
        } else {
            mCrossFader = new CrossFader(mSwipeRefreshLayout, loadingView, emptyView, true, false);
        }
    }

    public void init(View loadingView, View emptyView, boolean alwaysShowMainContent) {
        this.isAlwaysShowMainContent = alwaysShowMainContent;
        if(mRecyclerView.getAdapter().getItemCount() == nEmptyStateCountLimit) {
            mCrossFader = new CrossFader(mSwipeRefreshLayout , loadingView , emptyView , false, alwaysShowMainContent);
        } else {
            mCrossFader = new CrossFader(mSwipeRefreshLayout, loadingView, emptyView, true, alwaysShowMainContent);
        }
    }

    /**
     * 请求数据开始，设置对应的状态
     */
    public void onDataStart() {
        onDataStart(-1 , -1);
    }

    /**
     * 请求数据开始，设置对应的状态
     */
    public void onDataStart(int offset , int limit) {
        // Without init, a CrossFader is built with no loading or empty views.
        if(mCrossFader == null) {
            mCrossFader = new CrossFader(mSwipeRefreshLayout , null , null , true, isAlwaysShowMainContent);
        }

        nPageNumber = offset;
        nPageSize = limit;
        // This acts only when no refresh or load-more is in progress: an empty list shows the
        // loading view, and an offset of 0 over existing items turns on the refresh spinner. The
        // no-arg overload passes -1, so it never turns on the spinner.
        if(!mSwipeRefreshLayout.isRefreshing() && !mSwipeRefreshLayout.isLoadingMore()) {
            if(mRecyclerView.getAdapter().getItemCount() <= nEmptyStateCountLimit) {
                mCrossFader.showLoading();
            } else if(offset == 0) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        }
    }
    /**
     * 请求数据结束，设置对应的状态
     */
    public void onDataEnd() {
        onDataEnd(-1);
    }

    /**
     * 请求数据结束，设置对应的状态
     */
    public void onDataEnd(int dataSize) {
        if(mCrossFader == null) {
            mCrossFader = new CrossFader(mSwipeRefreshLayout , null , null , true, isAlwaysShowMainContent);
        }

        if(mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if(mSwipeRefreshLayout.isLoadingMore()) {
            mSwipeRefreshLayout.setLoadingMore(false);
        }

        if(mRecyclerView.getAdapter().getItemCount() <= nEmptyStateCountLimit) {
            mCrossFader.showEmptyTip();
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setLoadingMore(false);
        } else {
            // A dataSize of -1, which the no-arg overload passes, leaves the content view and the
            // load-more setting as they are.
            if(dataSize > -1) {
                mCrossFader.showMainContent();
                if(nPageNumber > -1 && nPageSize > -1) {
                // A full page means more may follow: with a limit of 20, receiving 20 items
                // enables load-more and receiving 7 disables it.
                if(dataSize >= nPageSize) {
                    mSwipeRefreshLayout.setLoadMoreEnable(true);
                } else {
                    mSwipeRefreshLayout.setLoadMoreEnable(false);
                }
            }
            }
        }
    }
    /**
     * 请求数据出错，设置对应的状态
     */
    public void onDataError() {
        if(mCrossFader == null) {
            mCrossFader = new CrossFader(mSwipeRefreshLayout , null , null , true, isAlwaysShowMainContent);
        }

        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setLoadingMore(false);
        // When items are already shown, an error leaves them in place and only stops the
        // indicators.
        if(mRecyclerView.getAdapter().getItemCount() <= nEmptyStateCountLimit) {
            mCrossFader.showError();
        }
    }

    /**
     * 设置空状态提示
     */
    public void setEmptyStateText(String text) {
        // Before init or a data callback creates the CrossFader, the text is dropped.
        if(mCrossFader != null) {
            mCrossFader.setEmptyStateText(text);
        }
    }

    /**
     * 设置视为空状态的条目数上限
     */
    public void setEmptyStateOffsetLimit(int limit) {
        // Negative limits clamp to 0; the new limit affects only later state checks.
        if(limit <= 0) {
            nEmptyStateCountLimit = 0;
        } else {
            nEmptyStateCountLimit = limit;
        }
    }

}
