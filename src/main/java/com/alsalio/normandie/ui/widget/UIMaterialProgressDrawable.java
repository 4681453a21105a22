package com.alsalio.normandie.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A material style spinner: an arc that grows, shrinks and turns on a round background, with an
 * optional arrow head at the end of the arc. The colours of the scheme are used in turn, one per
 * turn.
 */
public class UIMaterialProgressDrawable extends Drawable implements Animatable {

    private static final int SIZE_DP = 40;
    private static final float STROKE_DP = 2.5f;
    private static final float ARROW_DP = 5f;
    private static final long DURATION = 1332;

    private final View mParent;
    private final float mDensity;
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    private final Path mArrow = new Path();
    private final ValueAnimator mAnimator;

    private int[] mColors = new int[]{Color.BLACK};
    private int mColorIndex;
    private boolean mShowArrow;
    private int mAlpha = 0xFF;
    /**
     * 0..1 within one turn
     */
    private float mProgress;
    private int mTurns;

    public UIMaterialProgressDrawable(Context context, View parent) {
        mParent = parent;
        mDensity = context.getResources().getDisplayMetrics().density;
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.SQUARE);
        mArcPaint.setStrokeWidth(STROKE_DP * mDensity);
        mArrowPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setColor(Color.TRANSPARENT);

        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (value < mProgress) {
                    // a new turn starts: next colour
                    mTurns++;
                    mColorIndex = (mColorIndex + 1) % mColors.length;
                }
                mProgress = value;
                invalidateSelf();
                if (mParent != null) {
                    mParent.invalidate();
                }
            }
        });
    }

    public void setColorSchemeColors(int... colors) {
        if (colors != null && colors.length > 0) {
            mColors = colors;
            mColorIndex = 0;
            invalidateSelf();
        }
    }

    public void setBackgroundColor(int color) {
        mBackgroundPaint.setColor(color);
        invalidateSelf();
    }

    public void showArrow(boolean show) {
        if (mShowArrow != show) {
            mShowArrow = show;
            invalidateSelf();
        }
    }

    @Override
    public void start() {
        if (!mAnimator.isStarted()) {
            mProgress = 0;
            mAnimator.start();
        }
    }

    @Override
    public void stop() {
        mAnimator.cancel();
        mProgress = 0;
        mTurns = 0;
        mColorIndex = 0;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return mAnimator.isRunning();
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) (SIZE_DP * mDensity);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (SIZE_DP * mDensity);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height());
        if (size <= 0) {
            return;
        }
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();

        if (Color.alpha(mBackgroundPaint.getColor()) != 0) {
            canvas.drawCircle(cx, cy, size / 2f, mBackgroundPaint);
        }

        float inset = size / 4f;
        mArcBounds.set(cx - size / 2f + inset, cy - size / 2f + inset, cx + size / 2f - inset, cy + size / 2f - inset);

        // the arc grows during the first half of a turn and shrinks during the second
        float sweep = mProgress < 0.5f ? 10f + 260f * (mProgress * 2f) : 10f + 260f * ((1f - mProgress) * 2f);
        float start = (mTurns * 216f + mProgress * 360f + (mProgress < 0.5f ? 0f : 520f * (mProgress - 0.5f))) % 360f;

        int color = mColors[mColorIndex];
        mArcPaint.setColor(color);
        mArcPaint.setAlpha(mAlpha * Color.alpha(color) / 0xFF);
        canvas.drawArc(mArcBounds, start, sweep, false, mArcPaint);

        if (mShowArrow) {
            float radius = mArcBounds.width() / 2f;
            double end = Math.toRadians(start + sweep);
            float x = (float) (cx + radius * Math.cos(end));
            float y = (float) (cy + radius * Math.sin(end));
            float arrow = ARROW_DP * mDensity;
            mArrow.reset();
            mArrow.moveTo(-arrow, 0);
            mArrow.lineTo(arrow, 0);
            mArrow.lineTo(0, arrow);
            mArrow.close();
            mArrowPaint.setColor(mArcPaint.getColor());
            canvas.save();
            canvas.translate(x, y);
            canvas.rotate(start + sweep);
            canvas.drawPath(mArrow, mArrowPaint);
            canvas.restore();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return mAlpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mArcPaint.setColorFilter(colorFilter);
        mArrowPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
