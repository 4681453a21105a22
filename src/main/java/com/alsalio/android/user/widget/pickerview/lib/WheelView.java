/*
 * Draws a vertical, scrollable wheel of text items from a WheelAdapter, with a highlight band in
 * the middle, the current item drawn by its own layout and an optional label to its right.
 * Measuring builds StaticLayouts that hold the items around currentItem as newline-separated
 * lines. onDraw shifts those lines by scrollingOffset so a drag moves them smoothly between
 * whole-item steps. doScroll turns accumulated pixels into item changes, finishScrolling snaps to
 * the nearest item through the Scroller, and stopScrolling drops the layouts so the next draw
 * rebuilds them. Touches go through a GestureDetector fed by a WheelGestureListener, and timed
 * steps through a WheelMessageHandler; both are built with this view, so they can reach its
 * package-private state.
 */
package com.alsalio.android.user.widget.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.alsalio.android.user.R;
import com.umbra.util.DisplayUtil;

import java.util.LinkedList;
import java.util.List;

public class WheelView extends View {

    /**
     * Read by prepareResources only when the paints are first created, so a later change does not
     * resize them; it is also used in the height formula and the upward draw shift.
     */
    public int textSize;

    //文字距离上下边框的高度
    private final int textPadding = textSize / 5;

    /** 标签之间和标签旁边的空格数量 */
    private static int paddingPx = 30; //标签Label离显示数字的距离的宽度
    /**
     * Converted into the static paddingPx in init, so each new wheel overwrites the one value that
     * all wheels share.
     */
    private static int paddingDp = 20;

    /** 显示的数据  */
    WheelAdapter adapter = null;

    /** 当前的选项 */
    int currentItem = 0;

    /** 标签 */
    private String label;

    /** 尺寸 */
    private int itemsWidth = 0;
    private int labelWidth = 0;

    /** 显示的数据    可见数据默认为7个*/
    private int visibleItems = 7;

    /** 缓存的滑轮高度高度 */
    private int cachedItemHeight = 0;

    /** 未选择的数据画笔 */
    private TextPaint itemPaint;

    /** 选择的数据画笔 */
    private TextPaint selectedPaint;

    /** 绘制背景 */
    private Drawable centerDrawable;

    /** 阴影 */
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    /** 布局 */
    private StaticLayout itemsLayout; ///未选择的数据布局
    private StaticLayout labelLayout; //label池化对象
    private StaticLayout selectedLayout; //选中数据布局


    /** 手势识别 */
    private GestureDetector gestureDetector;

    /** 启用或禁用滚动，显示第一个和最后一个项目在一个循环方式 */
    boolean cyclic = false;

    /** 侦听器 */
    private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollListeners = new LinkedList<OnWheelScrollListener>();

    private GestureDetector.SimpleOnGestureListener gestureListener = new WheelGestureListener(
            this);

    /** 滚动WheelView */
    boolean scrolling;

    /** 滚动的height/width（最大高度/宽度滚动），归一化选择的当前项目 */
    int scrollingOffset;
    /** 控制 */
    Scroller scroller;
    /**
     * Start y handed to the Scroller by smoothScroll; finishScrolling sets it back to 0.
     */
    int scrollStartOffset;
    /** 背景 */
    private static final int[] shadowColors = new int[]{0xFF111111,
            0x00AAAAAA, 0x00AAAAAA};


    /** 消息处理 */
    private final int scrollMessage = 0;
    private final int flingMessage = 1;

    Handler messageHandler = new WheelMessageHandler(this);

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 配置资源
     *
     * @param context
     */
    private void init(Context context) {
        // With long press disabled, a finger held still and then moved still produces scroll
        // events instead of ending the gesture as a long press.
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        paddingPx = DisplayUtil.dpToPx(context, paddingDp);
        scroller = new Scroller(context);
    }

    /**
     * 获取滑轮数据适配器
     *
     * @return 返回滑轮数据适配器接口
     */
    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * 设置WheelView适配器
     *
     * @param adapter
     */
    public void setAdapter(WheelAdapter adapter) {
        // resetLayouts makes the next measure or draw rebuild the text from the new adapter;
        // currentItem is kept, so it may point past the end of a shorter adapter.
        this.adapter = adapter;
        resetLayouts();
        invalidate();
    }

    /**
     * 为滑轮改变时添加监听处理
     *
     * @param listener
     */
    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * 为滑轮改变时通知监听器
     *
     * @param oldValue 旧选择项目
     * @param newValue 新选择的项目
     */
    protected void notifyChangedListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    /**
     * 滑轮滚动时通知监听器
     */
    protected void notifyScrollingListenersAboutStart() {
        for (OnWheelScrollListener listener : scrollListeners) {
            listener.onScrollingStarted(this);
        }
    }

    /**
     * 滑轮完成通知监听器
     */
    protected void notifyScrollingListenersAboutEnd() {
        for (OnWheelScrollListener listener : scrollListeners) {
            listener.onScrollingFinished(this);
        }
    }

    /**
     * 获取当前项目
     *
     * @return 返回当前项目
     */
    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 设置特定的滑轮项目
     *
     * @param index    项目索引
     * @param animated the animation flag--是否动画
     */
    public void setCurrentItem(int index, boolean animated) {
        // With no adapter or no items there is nothing to select, so the call is ignored.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }

        // Out-of-range indexes wrap when cyclic (count 10: -3 becomes 7, 12 becomes 2) and are
        // ignored otherwise.
        if (index < 0 || index >= adapter.getItemsCount()) {
            if (cyclic) {
                while (index < 0) {
                    index += adapter.getItemsCount();
                }
                index %= adapter.getItemsCount();
            } else {
                return;
            }
        }
        if (index != currentItem) {
            if (animated) {
                // Animates the item difference over 400 ms; currentItem changes later, while
                // doScroll crosses item heights, so listeners fire during the animation.
                smoothScroll(index - currentItem, 400);
            } else {
                //1，设置滑轮滚动滑动偏移为0 根据当前项更新;
                //2, 设置当前项显示值，并更新布局；
                //3, 更新显示内容
                resetLayouts();
                int old = currentItem;
                currentItem = index;
                notifyChangedListeners(old, currentItem);
                invalidate();
            }
        }
    }

    /**
     * 设置特定的滑轮项目 (with no animation)
     *
     * @param item the item -- 项目索引
     */
    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    /**
     * 重置布局（重新定义）
     */
    private void resetLayouts() {
        itemsLayout = null;
        selectedLayout = null;
        scrollingOffset = 0;
    }

    /**
     * 准备资源
     */
    private void prepareResources() {
        // Creates each paint and drawable only once, so it is cheap to call on every width
        // calculation.
        if (itemPaint == null) {
            itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            itemPaint.setTextSize(textSize);
            itemPaint.setColor(0xFF666666);
        }
        if (selectedPaint == null) {
            selectedPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG
                    | Paint.DITHER_FLAG);
            selectedPaint.setTextSize(textSize);
        }

        if (centerDrawable == null) {
            centerDrawable = getContext().getResources().getDrawable(
                    R.drawable.wheel_val);
        }

        if (topShadow == null) {
            topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    shadowColors);
        }

        if (bottomShadow == null) {
            bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                    shadowColors);
        }
    }

    /**
     * 计算布局所需高度
     *
     * @param layout 布局
     * @return 返回滑轮所需要高度
     */
    private int computeDesiredHeight(Layout layout) {
        if (layout == null) {
            return 0;
        }

        // Visible lines times item height, less twice the upward draw shift and a fixed 50; e.g.
        // item height 40, 7 visible, textSize 30 gives 280 - 12 - 50 = 218.
        int desired = getItemHeight() * visibleItems - (textSize / 5) * 2 - 50;

        // 检查最小尺寸是否正确
        desired = Math.max(desired, getSuggestedMinimumHeight());

        return desired;
    }

    /**
     * 返回某个项目的文本
     *
     * @param index 滑轮项索引
     * @return 项目文本或空
     */
    private String getItemText(int index) {
        // Returns null when there is no data or a non-cyclic index is out of range; cyclic indexes
        // wrap, e.g. count 5 maps -2 to 3 and 7 to 2.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return null;
        }

        int count = adapter.getItemsCount();
        if ((index < 0 || index >= count) && !cyclic) {
            return null;
        } else {
            while (index < 0) {
                index = count + index;
            }
        }

        index %= count;
        return adapter.getItem(index);
    }


    /**
     * Emits 2t + 1 lines centered on currentItem with t = visibleItems / 2 + 1; 7 visible gives 9
     * lines from currentItem - 4 to currentItem + 4. Unknown items stay as empty lines, so each
     * line stays one item height away from its neighbours.
     */
    private String buildItemsText(boolean preferValue) {
        StringBuilder text = new StringBuilder();
        int t = visibleItems / 2 + 1;
        for (int i = currentItem - t; i <= currentItem + t; i++) {
            // 不滚动时当前项由选中布局单独绘制
            if (preferValue || i != currentItem) {
                String itemText = getItemText(i);
                if (itemText != null) {
                    text.append(itemText);
                }
            }
            // The newline goes between lines but not after the last one, keeping the line count at
            // exactly 2t + 1.
            if (i < currentItem + t) {
                text.append("\n");
            }
        }
        return text.toString();
    }

    /**
     * 计算控制宽度，创建文本布局
     *
     * @param widthSize 宽度
     * @param mode      计算模式
     * @return 计算控制宽度
     */
    private int calculateLayourWidth(int widthSize, int mode) {
        // Item width is estimated as the longest text length times the width of "0", plus 2; e.g.
        // length 4 with "0" 18 px wide gives 74.
        prepareResources();

        int width = widthSize;

        int maxLength = getMaxTextLength();
        if (maxLength > 0) {
            double textWidth = Math.ceil(Layout.getDesiredWidth("0",
                    itemPaint));
            itemsWidth = (int) (maxLength * textWidth);
        } else {
            itemsWidth = 0;
        }
        itemsWidth += 2; // 余量

        labelWidth = 0;
        if (label != null && label.length() > 0) {
            labelWidth = (int) Math.ceil(Layout.getDesiredWidth(label,
                    selectedPaint));
        }

        boolean recalculate = false;
        if (mode == MeasureSpec.EXACTLY) {
            width = widthSize;
            recalculate = true;
        } else {
            // Natural width is items + label + 20, plus paddingPx only when there is a label.
            width = itemsWidth + labelWidth + 20;
            if (labelWidth > 0) {
                width += paddingPx;
            }

            // 检查是否适合
            width = Math.max(width, getSuggestedMinimumWidth());

            if (mode == MeasureSpec.AT_MOST && widthSize < width) {
                width = widthSize;
                recalculate = true;
            }
        }

        // When the width is forced, pureWidth is split between items and label in proportion; e.g.
        // width 200, paddingPx 60, items 74, label 26 gives pureWidth 120, items (int) 88.8 = 88
        // and label 32. Without a label, items get width - 20.
        if (recalculate) {
            // 宽度适合的尺寸，计算项目和标签
            int pureWidth = width - paddingPx - 20;
            if (pureWidth <= 0) {
                itemsWidth = labelWidth = 0;
            }
            if (labelWidth > 0) {
                double newWidthItems = (double) itemsWidth * pureWidth /
                        (itemsWidth + labelWidth);
                itemsWidth = (int) newWidthItems;
                labelWidth = pureWidth - itemsWidth;
            } else {
                itemsWidth = pureWidth + paddingPx;
            }
        }

        // Layouts are built only for a positive item width; otherwise onDraw draws no text.
        if (itemsWidth > 0) {
            createLayouts(itemsWidth, labelWidth);
        }

        return width;
    }

    /**
     * 创建布局
     *
     * @param widthItems 宽度为项目
     * @param widthLabel 标签宽度
     */
    private void createLayouts(int widthItems, int widthLabel) {
        // A StaticLayout can only be widened with increaseWidthTo, so it is rebuilt when missing
        // or wider than needed. While scrolling, the current item stays inside itemsLayout. Each
        // line gets 50 px of extra spacing, which is part of the item height that getItemHeight
        // measures.
        if (itemsLayout == null || itemsLayout.getWidth() > widthItems) {
            itemsLayout = new StaticLayout(buildItemsText(scrolling),
                    itemPaint, widthItems, widthLabel > 0 ? Layout.Alignment.ALIGN_CENTER : Layout.Alignment.ALIGN_CENTER, 1, 50, false);
        } else {
            itemsLayout.increaseWidthTo(widthItems);
        }

        // While scrolling, selectedLayout is dropped, because the current item moves with the
        // other lines.
        if (!scrolling && (selectedLayout == null || selectedLayout.getWidth() > widthItems)) {
            // Reads the adapter directly with currentItem, with no wrapping; null text becomes an
            // empty layout.
            String text = getAdapter() != null ? getAdapter().getItem(currentItem) : null;
            if (text == null) {
                text = "";
            }
            selectedLayout = new StaticLayout(text, selectedPaint, widthItems, widthLabel > 0 ? Layout.Alignment.ALIGN_CENTER : Layout.Alignment.ALIGN_CENTER, 1, 50, false);
        } else if (scrolling) {
            selectedLayout = null;
        } else {
            selectedLayout.increaseWidthTo(widthItems);
        }

        if (widthLabel > 0) {
            if (labelLayout == null || labelLayout.getWidth() > widthLabel) {
                labelLayout = new StaticLayout(label, selectedPaint,
                        widthLabel, Layout.Alignment.ALIGN_NORMAL, 1, 50, false);
            } else {
                labelLayout.increaseWidthTo(widthLabel);
            }
        }
    }

    /**
     * 获取WheelView的最大长度
     *
     * @return
     */
    private int getMaxTextLength() {
        // Uses the adapter's declared maximum when it is positive. Otherwise it scans items from
        // currentItem - visibleItems / 2 up to currentItem + visibleItems - 1, clamped to the
        // list, and returns the longest length, or 0.
        WheelAdapter adapter = getAdapter();
        if (adapter == null) {
            return 0;
        }
        int maxLength = adapter.getMaximumLength();

        if (maxLength > 0) {
            return maxLength;

        }

        String maxText = null;
        int addItems = visibleItems / 2;
        for (int i = Math.max(currentItem - addItems, 0); i < Math.min(currentItem + visibleItems, adapter.getItemsCount()); i++) {
            String text = adapter.getItem(i);
            if (text != null && (maxText == null
                    || maxText.length() < text.length())) {
                maxText = text;
            }
        }

        return maxText != null ? maxText.length() : 0;
    }

    /**
     * 返回单个项目高度。它是相同为每个项目。
     */
    final int getItemHeight() {
        if (cachedItemHeight != 0) {
            return cachedItemHeight;
        }

        if (itemsLayout != null && itemsLayout.getLineCount() > 2) {
            cachedItemHeight = itemsLayout.getLineTop(2)
                    - itemsLayout.getLineTop(1);
            return cachedItemHeight;
        }
        // This fallback is not cached and gives 0 while the view has no height.
        return getHeight() / visibleItems;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Width is computed first because it builds itemsLayout, which computeDesiredHeight needs.
        int width = calculateLayourWidth(widthSize, widthMode);

        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = computeDesiredHeight(itemsLayout);

            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画选择区域
        drawCenterDrawable(canvas);

        // Layouts cleared by setAdapter, setCurrentItem or stopScrolling are rebuilt here. If the
        // view was never measured (itemsWidth 0), the current width is treated as exact.
        if (itemsLayout == null) {
            if (itemsWidth == 0) {
                calculateLayourWidth(getWidth(), MeasureSpec.EXACTLY);
            } else {
                createLayouts(itemsWidth, labelWidth);
            }
        }

        if (itemsWidth > 0) {
            canvas.save();
            //设置绘制起点坐标的位置
            // Skip padding space and hide a part of top and bottom items
            canvas.translate(10, -(textSize / 5));

            // Items are drawn before the center texts, so the selected text and the label paint
            // over them.
            drawItems(canvas);
            drawCenterTexts(canvas);
            canvas.restore();
        }

    }

    /**
     * 抽取中心线的文本数据
     *
     * @param canvas 画布
     */
    private void drawCenterTexts(Canvas canvas) {
        selectedPaint.setColor(Color.BLACK);
        selectedPaint.drawableState = getDrawableState();

        Rect bounds = new Rect();
        itemsLayout.getLineBounds(visibleItems / 2, bounds);

        if (labelLayout != null) {
            canvas.save();
            // The label sits right of the items and ignores scrollingOffset, so it stays still
            // while the selected text moves.
            canvas.translate(itemsLayout.getWidth() + paddingPx, bounds.top);
            labelLayout.draw(canvas);
            canvas.restore();
        }
        if (selectedLayout != null) {
            canvas.save();
            canvas.translate(0, bounds.top + scrollingOffset);
            selectedLayout.draw(canvas);
            canvas.restore();
        }

    }

    /**
     * 抽取数数据量
     *
     * @param canvas 画布
     */
    private void drawItems(Canvas canvas) {
        canvas.save();

        int top = itemsLayout.getLineTop(1);
        canvas.translate(0, -top + scrollingOffset);

        itemPaint.setColor(0xFF666666);
        itemPaint.drawableState = getDrawableState();
        itemsLayout.draw(canvas);
        canvas.restore();
    }

    /**
     * 选择中心线上面的画布
     *
     * @param canvas 画布
     */
    private void drawCenterDrawable(Canvas canvas) {
        // The highlight band is one item high and centered vertically in the view.
        int height = getHeight();
        int centerLineHeight = getItemHeight() / 2;
        int top = height / 2 - centerLineHeight;
        int bottom = height / 2 + centerLineHeight;
        centerDrawable.setBounds(0, top, getWidth(), bottom);
        centerDrawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed. An ACTION_UP the detector did not handle snaps the wheel to the
        // nearest item.
        WheelAdapter adapter = getAdapter();
        if (adapter == null) {
            return true;
        }

        if (!gestureDetector.onTouchEvent(event) &&
                event.getAction() == MotionEvent.ACTION_UP) {
            finishScrolling();
        }
        return true;
    }

    /**
     * 按距离滚动滑轮
     *
     * @param distance 这是滚动的距离项目
     */
    void doScroll(int distance) {
        // Whole items in the offset move currentItem and the remainder is kept; e.g. height 40,
        // currentItem 5 and offset 95 gives count 2, so item 3 with offset 15.
        scrollingOffset += distance;

        int itemHeight = getItemHeight();
        int count = scrollingOffset / itemHeight;

        int pos = currentItem - count;
        if (cyclic && adapter.getItemsCount() > 0) {
            // 处理滚动在循环的情况下 Handle scrolling in cyclic
            // case
            while (pos < 0) {
                pos += adapter.getItemsCount();
            }
            pos %= adapter.getItemsCount();
        } else if (scrolling) {
            // Handle scrolling in non cyclic case
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= adapter.getItemsCount()) {
                count = currentItem - adapter.getItemsCount() + 1;
                pos = adapter.getItemsCount() - 1;
            }
        } else {
            pos = Math.min(Math.max(pos, 0), adapter.getItemsCount() - 1);
        }

        // The offset is saved because setCurrentItem calls resetLayouts, which sets
        // scrollingOffset to 0.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos, false);
        } else {
            invalidate();
        }

        // update offset
        scrollingOffset = offset - count * getItemHeight();
        // An offset beyond the view height folds to its remainder plus one height; e.g. height 300
        // and offset 700 gives 400.
        if (scrollingOffset > getHeight()) {
            scrollingOffset = scrollingOffset % getHeight() + getHeight();
        }
    }

    /**
     * 动画滚动定时消息
     */
    final void scheduleMessage(int what) {
        // The message is sent at once with no delay, after any pending scroll or fling message is
        // removed.
        cancelMessage();
        messageHandler.sendEmptyMessage(what);
    }


    /**
     * 取消消息
     */
    final void cancelMessage() {
        messageHandler.removeMessages(scrollMessage);
        messageHandler.removeMessages(flingMessage);
    }

    /**
     * 滚到最近的值
     */
    final void finishScrolling() {
        if (adapter == null) {
            return;
        }

        scrollStartOffset = 0;

        int itemHeight = getItemHeight();

        int offset = scrollingOffset;
        // Past half an item, the target moves one item (plus 1 px) the other way; e.g. height 40
        // and offset 25 gives 25 - 41 = -16, otherwise the offset itself is scrolled back.
        boolean needToIncrease = offset > 0 ? currentItem < adapter.getItemsCount() : currentItem > 0;
        if ((cyclic || needToIncrease)
                && Math.abs((float) offset) > (float) itemHeight / 2) {
            if (offset < 0)
                offset += itemHeight + 1;
            else
                offset -= itemHeight + 1;
        }

        // A remaining offset of 1 px or less is treated as settled, which ends the scroll without
        // animating.
        if (Math.abs(offset) > 1) {
            scroller.startScroll(0, 0, 0, offset, 400);
            scheduleMessage(flingMessage);
        } else {
            stopScrolling();
        }
    }

    final void startScrolling() {
        // Listeners hear about the start only on the change from idle to scrolling.
        if (!scrolling) {
            scrolling = true;
            notifyScrollingListenersAboutStart();
        }
    }

    void stopScrolling() {
        if (scrolling) {
            notifyScrollingListenersAboutEnd();
            scrolling = false;
        }

        // This runs even when the wheel was not scrolling, so the offset is zeroed and the layouts
        // rebuilt on every call.
        resetLayouts();
        invalidate();
    }

    public void smoothScroll(int itemsToScroll, int time) {
        // Stops any running animation so the new one starts from the current offset. The
        // Scroller's y then runs from that offset to itemsToScroll item heights; e.g. 2 items of
        // 40 px from offset 10 gives dy 70, ending at 80.
        scroller.forceFinished(true);
        scrollStartOffset = scrollingOffset;
        int offset = itemsToScroll * getItemHeight();

        scroller.startScroll(0, scrollStartOffset, 0, offset - scrollStartOffset, time);
        scheduleMessage(scrollMessage);
        startScrolling();
    }

}
