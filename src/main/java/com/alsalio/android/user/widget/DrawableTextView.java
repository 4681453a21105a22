/*
 * Centres a TextView's text and its compound drawable together, using padding and a canvas shift
 * in onDraw before the normal drawing, the same way DrawableRadioButton does.
 */
package com.alsalio.android.user.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 将图标与文字整体居中绘制的TextView
 */
public class DrawableTextView extends TextView {

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawableTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = this.getCompoundDrawables();
        if (drawables != null) {
            Drawable top = null;
            Drawable bottom = null;
            Drawable left = null;
            Drawable right = null;
            float textWidth = this.getPaint().measureText(this.getText().toString());
            // Text height is line height times line count, so two lines of 20 give 40. The
            // drawable padding is added to the height as well as to the width.
            float textHeight = this.getLineHeight() * this.getLineCount();
            int drawablePadding = this.getCompoundDrawablePadding();
            int drawableWidth = 0;
            int drawableHeight = 0;
            if ((left = drawables[0]) != null) {
                drawableWidth = left.getIntrinsicWidth();
            }
            if ((right = drawables[2]) != null) {
                drawableWidth = right.getIntrinsicWidth();
            }
            if ((top = drawables[1]) != null) {
                drawableHeight = top.getIntrinsicHeight();
            }
            if ((bottom = drawables[3]) != null) {
                drawableHeight = bottom.getIntrinsicHeight();
            }
            float bodyWidth = drawableWidth + textWidth + drawablePadding;
            float bodyHeight = drawableHeight + textHeight + drawablePadding;
            // The leftover space goes into the right and bottom padding, and half of it into the
            // canvas shift. For example, a height of 100 with a body of 60 gives a bottom padding
            // of 40 and a downward shift of 20.
            this.setPadding(0, 0, (int) (this.getWidth() - bodyWidth), (int) (this.getHeight() - bodyHeight));
            canvas.translate((this.getWidth() - bodyWidth) / 2, (this.getHeight() - bodyHeight) / 2);
        }
        super.onDraw(canvas);
    }
}
