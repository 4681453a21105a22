/*
 * Flips each page about its horizontal centre line in proportion to its position, showing only the
 * half that faces the viewer.
 */
package com.alsalio.normandie.ui.convenientbanner.transforms;

import android.view.View;

/**
 * 上下翻转
 * 
 * 
 */
public class FlipVerticalTransformer extends ABaseTransformer {

	@Override
	protected void onTransform(View view, float position) {
		// Position 0.5 gives -90 degrees, and position 0.6 gives -108 degrees, which is past the
		// visible range.
		float rotation = -180f * position;
		// 翻过90度之后隐藏
		view.setAlpha(rotation > 90f || rotation < -90f ? 0 : 1);
		view.setPivotX(view.getWidth() * 0.5f);
		view.setPivotY(view.getHeight() * 0.5f);
		view.setRotationX(rotation);
	}
}
