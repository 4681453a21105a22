/*
 * Scales each page and sets its transparency from its position, hiding pages that are a whole page
 * or more away.
 */
package com.alsalio.normandie.ui.convenientbanner.transforms;

import android.view.View;

/**
 * 当切换图片至下一张时,原来的图片逐渐放大滑出
 * 
 * 
 */
public class ZoomInTransformer extends ABaseTransformer {

	@Override
	protected void onTransform(final View view, final float position) {
		// Both branches equal 1 minus the distance from zero: position -0.5 and position 0.5 each
		// give scale 0.5, and ±1 gives 0.
		final float scale = position < 0 ? position + 1f : Math.abs(1f - position);
		view.setScaleX(scale);
		view.setScaleY(scale);
		view.setPivotX(view.getWidth() * 0.5f);
		view.setPivotY(view.getHeight() * 0.5f);
		// The alpha is 2 minus the scale, so scale 0.5 gives 1.5, and positions beyond ±1 give 0.
		view.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
	}
}
