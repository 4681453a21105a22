/*
 * Swings each page about its bottom centre, like a card fanned from below, in proportion to its
 * position.
 */
package com.alsalio.normandie.ui.convenientbanner.transforms;

import android.view.View;

public class RotateDownTransformer extends ABaseTransformer {

    private static final float ROT_MOD = -15f;

    @Override
    protected void onTransform(View view, float position) {
        final float width = view.getWidth();
        final float height = view.getHeight();
        // -15 times -1.25 is 18.75 degrees per unit of position, so position 1 gives 18.75 degrees
        // and -1 gives -18.75 degrees.
        final float rotation = ROT_MOD * position * -1.25f;

        view.setPivotX(width * 0.5f);
        // The pivot is on the bottom edge, so the top of the page moves most.
        view.setPivotY(height);
        view.setRotation(rotation);
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }

}
