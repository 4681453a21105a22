/*
 * Draws a white circular progress ring, an arc ending at the top, under the normal image;
 * setProgress and setMax change how much of the circle is covered.
 */
package com.alsalio.android.user.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProgressImageView extends ImageView {

    /**
     * One Paint is shared by all instances; its stroke width is reset in each onDraw from the
     * current density.
     */
    private static Paint mPaint = new Paint();
    static {
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    private float max = 120;

    private int currProgress = (int) max;

    private RectF rectF = new RectF();

    public ProgressImageView(Context context) {
        super(context);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override protected void onDraw(Canvas canvas) {
        float d = getResources().getDisplayMetrics().density;
        int width = getWidth();
        float padding = 10.5f * d;
        // Progress 120 of 120 gives start -90 and sweep 360, a full ring; 60 of 120 gives start 90
        // and sweep 180, the left half.
        float start = (1 - (float) currProgress / max) * 360 - 90;
        mPaint.setStrokeWidth(5.0f * d);
        // The arc's box uses the width for both sides, so it stays circular.
        rectF.set(padding, padding, width - padding, width - padding);
        canvas.drawArc(rectF, start, 270 - start, false, mPaint);
        super.onDraw(canvas);
    }

    
    public void setProgress(int progress){
        this.currProgress=progress;
        postInvalidate();
    }
    public int getProgress(){
        return currProgress;
    }
    /**
     * Changing the maximum also resets progress to full but does not redraw.
     */
    public void setMax(float max){
        this.max=max;
        currProgress=(int) max;
    }
    public float getMax(){
        return max;
    }
}
