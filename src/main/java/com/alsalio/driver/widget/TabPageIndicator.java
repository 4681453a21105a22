/*
 * Horizontally scrolling tab strip that mirrors a ViewPager's pages and draws a sliding indicator
 * behind the selected tab. setViewPager makes this view the pager's page listener and builds one
 * TabView per page. Selection then flows through setCurrentTab, which moves the pager, marks the
 * tab selected, posts a scroll to it, and records the indicator's target geometry. onDraw moves
 * the indicator's left edge toward that target by scrollSpeed pixels per frame and keeps
 * invalidating until it arrives. Page events are forwarded to the optional listener set with
 * setOnPageChangeListener.
 */
package com.alsalio.driver.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalio.driver.R;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.IcsLinearLayout;
import com.viewpagerindicator.PageIndicator;

public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

    private static final CharSequence EMPTY_TITLE = "";

    /**
     * Outside listener that gets each page event after this indicator has handled it. The pager
     * itself only knows about this view.
     */
    private ViewPager.OnPageChangeListener pageListener;
    private final View.OnClickListener tabClickListener = new TabClickListener(this);

    private final IcsLinearLayout tabContainer;

    private int selectedIndex;
    /**
     * Width cap read by TabView.onMeasure. A value of -1 means no cap.
     */
    private int maxTabWidth;

    /**
     * 是否要重绘indicator
     */
    private boolean needsUpdate;

    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    private int paddingLeft;

    /**
     * The latest pending scroll. It is kept so it can be cancelled before a new one is posted, and
     * removed or re-posted when the view detaches or attaches.
     */
    Runnable scrollRunnable;

    ViewPager viewPager;
    private boolean animating;
    /**
     * Current left edge of the indicator. It starts at 0, so the first animation slides in from
     * the container's left edge.
     */
    private int currentX;
    private int targetLeft;
    private int tabWidth;

    /**
     * 滑动方向, -1向左, 1向右, 0静止
     */
    private int scrollDirection;
    private int tabBottom;
    private int tabTop;
    /**
     * Pixels the indicator moves per drawn frame. The default is 50 unless the style sets it.
     */
    private int scrollSpeed;
    private Drawable indicatorDrawable;

    /**
     * 选项卡选中监听
     */
    public interface OnTabSelectedListener {

        /**
         * 选项卡被选中
         */
        void onTabSelected(int position);
    }

    OnTabSelectedListener tabSelectedListener;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        tabContainer = new IcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle);
        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Attributes are read by position in R.styleable.TabPageIndicator: 0 is the indicator
        // drawable, 1 the speed, 2 the shared padding, and 3 to 6 the per-side paddings.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabPageIndicator, defStyle, 0);
        setIndicatorDrawable(a.getDrawable(0));
        int padding = a.getDimensionPixelSize(2, 0);
        // Each side starts from the shared padding and changes only if its own attribute is set.
        // Example: shared 4 and left 8 give left 8 and 4 on every other side.
        paddingLeft = paddingTop = paddingRight = paddingBottom = padding;
        paddingLeft = a.getDimensionPixelSize(3, paddingLeft);
        paddingRight = a.getDimensionPixelSize(5, paddingRight);
        paddingTop = a.getDimensionPixelSize(4, paddingTop);
        paddingBottom = a.getDimensionPixelSize(6, paddingBottom);

        scrollSpeed = a.getInteger(1, 50);
        a.recycle();
    }

    /**
     * 设置指示器背景图
     */
    public void setIndicatorDrawable(Drawable drawable) {
        // Setting the same drawable again does nothing.
        if (drawable != this.indicatorDrawable) {
            this.indicatorDrawable = drawable;
            this.needsUpdate = true;
            // With no drawable, setWillNotDraw(true) lets the framework skip onDraw entirely.
            setWillNotDraw(this.indicatorDrawable == null);
            requestLayout();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final boolean lockedExpanded = widthSpecMode == MeasureSpec.EXACTLY;
        setFillViewport(lockedExpanded);

        final int childCount = tabContainer.getChildCount();
        if (childCount > 1 && (widthSpecMode == MeasureSpec.EXACTLY || widthSpecMode == MeasureSpec.AT_MOST)) {
            if (childCount > 2) {
                // With three or more tabs, each tab may take at most 40% of the width. With
                // exactly two, each may take half. Example: a width of 1000 gives 400 or 500.
                maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
            } else {
                maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
            }
        } else {
            // A single tab, or an unspecified width mode, leaves the tabs uncapped.
            maxTabWidth = -1;
        }

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        // The selection is reapplied only when the width is fixed and has changed, so the scroll
        // and indicator follow the new tab positions.
        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrolled) position
            setCurrentTab(selectedIndex);
        }
    }

    private void scrollToTab(int tabIndex) {
        View tabView = tabContainer.getChildAt(tabIndex);
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new TabScrollRunnable(this, tabView);
        post(scrollRunnable);
    }

    private void updateIndicatorPosition(int tabIndex, boolean invaidate) {
        // An out-of-range index, including -1 from an empty pager, leaves the indicator unchanged.
        if (tabIndex < 0 || tabIndex >= tabContainer.getChildCount()) return;

        View view = tabContainer.getChildAt(tabIndex);

        targetLeft = view.getLeft();
        tabWidth = view.getWidth();
        tabTop = view.getTop();
        tabBottom = view.getBottom();

        animating = true;

        // Equal positions also give -1. onDraw then computes an x below the target and snaps to it
        // at once, ending the animation in one frame.
        if (targetLeft > currentX) {
            scrollDirection = 1;
        } else {
            scrollDirection = -1;
        }

        if (invaidate) {
            // postInvalidate schedules a redraw from any thread. onDraw passes false because it is
            // already drawing.
            postInvalidate();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrollRunnable != null) {
            post(scrollRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
    }

    private void addTab(int index, CharSequence text, int textResId) {
        TabView tabView = new TabView(getContext());
        tabView.tabIndex = index;
        tabView.setFocusable(true);
        tabView.setOnClickListener(tabClickListener);
        tabView.setTitle(text);

        // Zero width with weight 1 splits the container's width evenly among the tabs, before
        // TabView.onMeasure applies the cap.
        tabContainer.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The tab is updated before the outside listener hears of the change.
        setCurrentTab(position);
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing, so the tabs are not rebuilt.
        if (viewPager == view) {
            return;
        }

        if (viewPager != null) {
            // If we already have a ViewPager, unhook our listener from it
            viewPager.setOnPageChangeListener((ViewPager.OnPageChangeListener) null);
        }

        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            // The pager is rejected before any field changes, because tabs are built from its
            // adapter.
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager = view;
        // This view becomes the pager's page listener, which is why outside code registers through
        // setOnPageChangeListener instead.
        view.setOnPageChangeListener(this);
        populateTabs();
    }

    /**
     * Rebuilds every tab from the bound pager's adapter. It needs setViewPager to have run first.
     */
    public void populateTabs() {
        tabContainer.removeAllViews();

        final PagerAdapter adapter = viewPager.getAdapter();
        // Icon ids come only from adapters that implement IconPagerAdapter; otherwise the id is 0.
        final IconPagerAdapter iconAdapter = adapter instanceof IconPagerAdapter ? (IconPagerAdapter) adapter : null;

        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            if (title == null) {
                // A null title is shown as an empty string.
                title = EMPTY_TITLE;
            }
            int iconResId = 0;
            if (iconAdapter != null) {
                iconResId = iconAdapter.getIconResId(i);
            }
            addTab(i, title, iconResId);
        }
        // A selection at or above the count is pulled back to the last tab.
        if (selectedIndex >= count) {
            // Example: a count of 3 with an index of 5 gives 2. With no pages, the index becomes
            // -1.
            selectedIndex = count -1;
        }
        setCurrentTab(selectedIndex);
        requestLayout();
        // Makes onDraw read the indicator geometry again from the new tabs once they are laid out.
        needsUpdate = true;
    }

    /**
     * Throws if no pager is bound. Otherwise it drives the pager, the tab selection states, the
     * scroll, and the indicator target together.
     */
    public void setCurrentTab(int item) {

        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        selectedIndex = item;
        viewPager.setCurrentItem(item);

        final int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View child = tabContainer.getChildAt(i);
            final boolean isSelected = i == item;
            child.setSelected(isSelected);
            if (isSelected) {
                scrollToTab(item);
            }
        }

        updateIndicatorPosition(item, true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indicatorDrawable != null) {
            if (needsUpdate) {      // 每次变动时候调用setCurrentTab, 相应的引起其它复合刷新
                updateIndicatorPosition(selectedIndex, false);
                // Before layout the tab width is still 0, so the flag stays set and the geometry
                // is read again on later draws.
                if (tabWidth != 0) {
                    needsUpdate = false;
                }
            }
            if (animating) {
                // Each frame moves scrollSpeed pixels in the current direction. Example: from 0
                // toward 120 at a speed of 50 gives 50, then 100, then 150, which passes 120 and
                // snaps to it.
                int x = currentX + scrollSpeed * scrollDirection;
                if (scrollDirection == -1 && x <= targetLeft
                        || scrollDirection == 1 && x >= targetLeft) {
                    scrollDirection = 0;
                    currentX = targetLeft;
                    animating = false;
                } else {
                    currentX = x;
                }
            }

            // The bounds are the tab's box inset by the padding attributes, but the left edge
            // comes from the animated x rather than from the tab.
            indicatorDrawable.setBounds(
                    currentX + paddingLeft,
                    tabTop + paddingTop,
                    currentX + tabWidth - paddingRight,
                    tabBottom - paddingBottom);
            indicatorDrawable.draw(canvas);
            if (animating) {
                // Requests another frame while the indicator is still moving.
                postInvalidate();
            }
        }


        // dispatchDraw paints the children after this, so the indicator sits behind the tab views.
        super.onDraw(canvas);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    /**
     * 设置选项卡角标
     * @param tabIndex 要设置角标的位置
     * @param mark 角标文本，如果为null，隐藏角标
     */
    public void setTabMark(int tabIndex, String mark) {

        // getChildAt returns null for an index that is out of range, which makes the call do
        // nothing.
        TabView tabView = (TabView) tabContainer.getChildAt(tabIndex);
        if (tabView != null) {
            tabView.setMark(mark);
        }
    }

    class TabView extends LinearLayout {

        private TextView titleView;
        private TextView markView;

        private int tabIndex;

        public TabView(Context context) {
            super(context);

            LayoutInflater.from(context).inflate(R.layout.tabpageindicator_item, this, true);
            titleView = (TextView) findViewById(R.id.tab_text);
            markView = (TextView) findViewById(R.id.mark_text);
        }

        public void setTitle(CharSequence text) {
            titleView.setText(text);
        }

        public void setMark(String mark) {
            // null hides the mark with GONE, so it takes no space in the layout.
            if (mark == null) {
                markView.setVisibility(View.GONE);
            } else {
                markView.setVisibility(View.VISIBLE);
                markView.setText(mark);
            }
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // We've been measured, but our width needs to be fixed
            if (maxTabWidth > 0 && getMeasuredWidth() > maxTabWidth) {
                // Measures again at exactly maxTabWidth only when the tab is too wide. Example:
                // with a cap of 400, a tab measured at 520 becomes 400, while one at 300 is kept.
                super.onMeasure(
                        MeasureSpec.makeMeasureSpec(maxTabWidth, MeasureSpec.EXACTLY),
                        heightMeasureSpec);
            }
        }

        /**
         * 获取TabIndex
         */
        public int getTabIndex() {
            return tabIndex;
        }
    }
}
