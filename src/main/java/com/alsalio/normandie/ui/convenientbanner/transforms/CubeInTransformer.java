/*
 * Rotates each page about its vertical axis by an angle proportional to its position, giving a
 * cube seen from inside.
 */
package com.alsalio.normandie.ui.convenientbanner.transforms;

import android.view.View;

public class CubeInTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(final View view, final float position) {
        // Pages at positive positions turn about their left edge, and pages at zero or negative
        // positions about their right edge.
        view.setPivotX(position > 0 ? 0 : view.getWidth());
        view.setPivotY(0);
        // Position 0.5 gives -45 degrees and position -1 gives 90 degrees.
        view.setRotationY(-90f * position);
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

}
