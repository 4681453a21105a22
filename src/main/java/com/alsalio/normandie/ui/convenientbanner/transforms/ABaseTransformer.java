package com.alsalio.normandie.ui.convenientbanner.transforms;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the banner's page transformers. Before onTransform every page is reset (no rotation,
 * scale 1, visible only between -1 and 1); unless paging is enabled, a page is also held in place
 * so the subclass moves it alone.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    /**
     * @param position -1 (left of the screen) .. 0 (centre) .. 1 (right of the screen)
     */
    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View view, float position) {
        onPreTransform(view, position);
        onTransform(view, position);
    }

    /**
     * true: pages keep the pager's own sliding
     */
    protected boolean isPagingEnabled() {
        return false;
    }

    protected void onPreTransform(View view, float position) {
        view.setRotationX(0);
        view.setRotationY(0);
        view.setRotation(0);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setPivotX(0);
        view.setPivotY(0);
        view.setTranslationY(0);
        view.setTranslationX(isPagingEnabled() ? 0f : -view.getWidth() * position);
        view.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
    }
}
