/*
 * ListView that inserts one item into its backing list while saving what is needed to animate the
 * rows that move. insertItem snapshots each visible row at or below the insertion point as a
 * bitmap plus a Rect, both keyed by the adapter's stable id. It then adds the item, tells the
 * adapter the position, notifies it, and leaves the rest to an InsertionPreDrawListener that runs
 * before the next frame. Any bitmaps in drawables are painted over the rows after the children
 * draw. setItems and an adapter must be set before insertItem is called.
 */
package com.alsalio.driver.widget;

import android.animation.RectEvaluator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InsertionListView extends ListView {

    /**
     * The list that insertItem mutates. It is the exact list passed to setItems.
     */
    private List<Object> items;
    private Context context;
    OvershootInterpolator interpolator;

    /**
     * Bitmaps painted over the children in dispatchDraw. The list is created empty in init.
     */
    List<BitmapDrawable> drawables;
    InsertionListener listener;

    /**
     * A single evaluator instance, shared by every view of this class.
     */
    static final TypeEvaluator<Rect> rectEvaluator = new RectEvaluator();

    public InsertionListView(Context context) {
        super(context);
        init(context);
    }

    public InsertionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InsertionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        setDivider(null);
        this.context = context;
        drawables = new ArrayList<BitmapDrawable>();
        interpolator = new OvershootInterpolator(5.0f);
    }

    public void insertItem(Object item, int index) {
        // getAdapter() must return a HeaderViewListAdapter that wraps an InsertionAdapter.
        // Otherwise one of the casts throws ClassCastException.
        InsertionAdapter adapter = (InsertionAdapter) ((HeaderViewListAdapter) getAdapter()).getWrappedAdapter();
        // Only the upper bound is clamped. With 5 items, an index of 9 becomes 5 and the item is
        // appended.
        if (index > adapter.getCount())
        index = adapter.getCount();


        HashMap<Long, Rect> beginRects = new HashMap<Long, Rect>();
        HashMap<Long, BitmapDrawable> beginDrawables = new HashMap<Long, BitmapDrawable>();

        // snapshot the visible rows below the insertion point before the data changes
        int firstVisiblePosition = getFirstVisiblePosition();
        // List positions count header rows, so the adapter index subtracts getHeaderViewsCount()
        // and the child index subtracts the first visible position. Example: 1 header, first
        // visible 3, index 4 starts at position 5, which is child 2 and adapter item 4.
        for (int i = getHeaderViewsCount() + index; i < getLastVisiblePosition(); ++i) {
            View v = getChildAt(i - firstVisiblePosition);
            if (null == v) {
                continue;
            }

            long id = adapter.getItemId(i - getHeaderViewsCount());
            // A row without a stable id cannot be matched after the data change, so it is not
            // captured.
            if (id == -1) {
                continue;
            }

            // Bitmap.createBitmap rejects a zero width or height, so rows that are not laid out
            // are skipped.
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                continue;
            }

            BitmapDrawable viewBitmap = captureView(v);
            if (null == viewBitmap) {
                continue;
            }

            Log.e("index1", i + "; id="+id);
            // Both maps use the same id key, so each bitmap can be paired with its old bounds.
            beginDrawables.put(id, viewBitmap);
            Rect rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
            beginRects.put(id, rect);
        }

        items.add(index, item);
        // The position is handed to the adapter before notifyDataSetChanged, so it is already set
        // when the rows are rebuilt.
        adapter.setInsertedPosition(index);
        adapter.notifyDataSetChanged();

        // The listener is added after the data change, so it runs on the pre-draw pass of the new
        // layout and can compare that layout with the snapshots.
        getViewTreeObserver().addOnPreDrawListener(new InsertionPreDrawListener(this, index, adapter, beginRects, beginDrawables));

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the overlay bitmaps appear on top of the rows.
        super.dispatchDraw(canvas);

        if (drawables.size() > 0) {
            for (BitmapDrawable d: drawables)
                d.draw(canvas);
        }
    }

    private BitmapDrawable captureView(View v) {
        // RGB_565 stores 2 bytes per pixel and has no alpha channel, half the memory of ARGB_8888,
        // so snapshots cannot keep transparency.
        Bitmap result = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);

        if (null == result) {
            return null;
        }

        Canvas c = new Canvas(result);
        v.draw(c);

        return new BitmapDrawable(super.getResources(), result);
    }

    public void setItems(List items) {
        this.items = items;
    }

    public interface InsertionListener {
        void onInsertionStart();
        void onInsertionEnd();
    }
}
