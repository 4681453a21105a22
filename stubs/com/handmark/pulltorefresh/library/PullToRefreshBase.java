// Stand-in for handmark PullToRefresh's base widget (com.handmark.pulltorefresh.library.PullToRefreshBase),
// written for this project: a vertical LinearLayout holding a label row above and below the refreshable
// view. Dragging past the edge of the view (by the allowed Mode) and releasing starts a refresh and calls
// the OnRefreshListener2; onRefreshComplete ends it. setRefreshing starts a pull-from-start refresh by code.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** Drag, in dp, past which a release starts the refresh. */
    private static final int RELEASE_DISTANCE_DP = 64;

    private final T refreshableView;
    private final LoadingLabel headerLabel;
    private final LoadingLabel footerLabel;
    private final int touchSlop;
    private final float releaseDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode;
    private boolean refreshing;
    private OnRefreshListener2<T> refreshListener;
    private float downY;
    private boolean dragging;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        releaseDistance = RELEASE_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
        headerLabel = new LoadingLabel(context);
        footerLabel = new LoadingLabel(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its first row, so a downward drag pulls from the start. */
    protected abstract boolean isReadyForPullStart();

    /** True when the view shows its last row, so an upward drag pulls from the end. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener = listener;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                headerLabel.pullLabel = label;
                footerLabel.pullLabel = label;
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                headerLabel.releaseLabel = label;
                footerLabel.releaseLabel = label;
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                headerLabel.refreshingLabel = label;
                footerLabel.refreshingLabel = label;
                if (refreshing) {
                    labelFor(currentMode).setText(label);
                }
            }
        };
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    /** Starts a refresh from the start edge, as if pulled; doScroll only matters to the real animation. */
    public final void setRefreshing(boolean doScroll) {
        if (!refreshing) {
            startRefresh(Mode.PULL_FROM_START);
        }
    }

    public final void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
            headerLabel.setVisibility(GONE);
            footerLabel.setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
                    currentMode = Mode.PULL_FROM_START;
                    dragging = true;
                } else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    currentMode = Mode.PULL_FROM_END;
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        float distance = Math.abs(event.getY() - downY);
        LoadingLabel label = labelFor(currentMode);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                label.setVisibility(VISIBLE);
                label.setText(distance >= releaseDistance ? label.releaseLabel : label.pullLabel);
                return true;
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (distance >= releaseDistance) {
                    startRefresh(currentMode);
                } else {
                    label.setVisibility(GONE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                label.setVisibility(GONE);
                return true;
            default:
                return true;
        }
    }

    private void startRefresh(Mode from) {
        refreshing = true;
        currentMode = from;
        LoadingLabel label = labelFor(from);
        label.setText(label.refreshingLabel);
        label.setVisibility(VISIBLE);
        if (refreshListener != null) {
            if (from == Mode.PULL_FROM_START) {
                refreshListener.onPullDownToRefresh(this);
            } else {
                refreshListener.onPullUpToRefresh(this);
            }
        }
    }

    private LoadingLabel labelFor(Mode from) {
        return from == Mode.PULL_FROM_END ? footerLabel : headerLabel;
    }

    private static class LoadingLabel extends TextView {

        CharSequence pullLabel = "Pull to refresh";
        CharSequence releaseLabel = "Release to refresh";
        CharSequence refreshingLabel = "Loading...";

        LoadingLabel(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(0, padding, 0, padding);
            setVisibility(GONE);
        }
    }
}
