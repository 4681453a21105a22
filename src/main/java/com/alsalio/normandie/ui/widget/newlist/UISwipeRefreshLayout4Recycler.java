package com.alsalio.normandie.ui.widget.newlist;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.alsalio.normandie.ui.widget.UIMaterialProgressDrawable;

/**
 * Pull-to-refresh layout around a RecyclerView that also loads more: when the list is scrolled up
 * to its last item (or footOffset items before it), load-more is enabled and nothing is loading, it
 * turns loading-more on and calls the OnLoadMoreListener. While loading more, a spinner is drawn at
 * the bottom.
 */
public class UISwipeRefreshLayout4Recycler extends SwipeRefreshLayout {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener mOnLoadMoreListener;

    private boolean mLoadMoreEnable = true;

    private boolean mLoadingMore;

    private int mFootOffset;

    private RecyclerView mRecyclerView;

    private UIMaterialProgressDrawable mFootProgress;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy <= 0) {
                return;
            }
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            int last = manager instanceof LinearLayoutManager
                    ? ((LinearLayoutManager) manager).findLastVisibleItemPosition() : -1;
            if (last >= manager.getItemCount() - 1 - mFootOffset || !recyclerView.canScrollVertically(1)) {
                tryLoadMore();
            }
        }
    };

    public UISwipeRefreshLayout4Recycler(Context context) {
        super(context);
        init(context);
    }

    public UISwipeRefreshLayout4Recycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        mFootProgress = new UIMaterialProgressDrawable(context, this);
        mFootProgress.setColorSchemeColors(0xFF999999);
        mFootProgress.setBackgroundColor(0xFFFFFFFF);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mRecyclerView == null && child instanceof RecyclerView) {
            mRecyclerView = (RecyclerView) child;
            mRecyclerView.addOnScrollListener(mScrollListener);
        }
    }

    private void tryLoadMore() {
        if (mLoadMoreEnable && !mLoadingMore && !isRefreshing() && mOnLoadMoreListener != null) {
            setLoadingMore(true);
            mOnLoadMoreListener.onLoadMore();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        if (mLoadingMore == loadingMore) {
            return;
        }
        mLoadingMore = loadingMore;
        if (loadingMore) {
            mFootProgress.start();
        } else {
            mFootProgress.stop();
        }
        invalidate();
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLoadingMore) {
            mFootProgress.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mFootProgress.stop();
        super.onDetachedFromWindow();
    }

    /**
     * Number of items before the last one at which loading more starts
     */
    public void setFootOffset(int offset) {
        mFootOffset = offset;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mLoadingMore) {
            int size = mFootProgress.getIntrinsicWidth();
            int left = (getWidth() - size) / 2;
            int bottom = getHeight();
            mFootProgress.setBounds(left, bottom - size, left + size, bottom);
            mFootProgress.draw(canvas);
        }
    }
}
