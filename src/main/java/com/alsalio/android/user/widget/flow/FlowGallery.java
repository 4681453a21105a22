package com.alsalio.android.user.widget.flow;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 横向滑动选择的画廊：居中的项目原大，两侧项目按离中心的距离缩小
 */
public class FlowGallery extends Gallery {

    /**
     * Scale of an item one full gallery half-width away from the centre.
     */
    private static final float MIN_SCALE = 0.7f;

    public FlowGallery(Context context) {
        super(context);
        init();
    }

    public FlowGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlowGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setStaticTransformationsEnabled(true);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int galleryCenter = getWidth() / 2;
        if (galleryCenter == 0) {
            return false;
        }
        int childCenter = child.getLeft() + child.getWidth() / 2;
        float distance = Math.min(1f, Math.abs(childCenter - galleryCenter) / (float) galleryCenter);
        float scale = 1f - (1f - MIN_SCALE) * distance;

        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        Matrix matrix = t.getMatrix();
        matrix.setScale(scale, scale, child.getWidth() / 2f, child.getHeight() / 2f);
        return true;
    }

}
