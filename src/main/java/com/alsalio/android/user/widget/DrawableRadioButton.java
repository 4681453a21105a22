/*
 * Draws a radio button's text and compound drawable as one block centred in the view. Before the
 * normal drawing, onDraw measures the text plus the drawable and sets the right and bottom padding
 * to the leftover space, which places that block at the top left. It then shifts the canvas by
 * half the leftover.
 */
package com.alsalio.android.user.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class DrawableRadioButton extends RadioButton {
    public DrawableRadioButton(Context context) {
        super(context);
    }

    public DrawableRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
            float textHeight = this.getLineHeight() * this.getLineCount();
            int drawablePadding = this.getCompoundDrawablePadding();
            int drawableWidth = 0;
            int drawableHeight = 0;
            // Only one width and one height are kept: a right drawable's width replaces a left
            // one's, and a bottom drawable's height replaces a top one's.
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
            // For example, a width of 200 with text 80, a drawable 24 and padding 8 gives a body
            // of 112, a right padding of 88 and a shift of 44.
            this.setPadding(0, 0, (int) (this.getWidth() - bodyWidth), (int) (this.getHeight() - bodyHeight));
            canvas.translate((this.getWidth() - bodyWidth) / 2, (this.getHeight() - bodyHeight) / 2);
        }
        super.onDraw(canvas);
    }
}
