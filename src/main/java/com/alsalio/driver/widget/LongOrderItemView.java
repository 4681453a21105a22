package com.alsalio.driver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the long-haul order detail: a label on the left and its value on the right.
 */
public class LongOrderItemView extends LinearLayout {

    private TextView leftView;
    private TextView rightView;

    public LongOrderItemView(Context context) {
        this(context, null);
    }

    public LongOrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);

        leftView = new TextView(context);
        leftView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        addView(leftView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        rightView = new TextView(context);
        rightView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        addView(rightView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setContent(CharSequence left, CharSequence right) {
        leftView.setText(left);
        rightView.setText(right);
    }
}
