/*
 * Rotates each page about its vertical axis so that neighbouring pages form the outside of a cube.
 */
package com.alsalio.normandie.ui.convenientbanner.transforms;

import android.view.View;

public class CubeOutTransformer extends ABaseTransformer {
	
	@Override
	protected void onTransform(final View view, final float position) {
		// Position -0.5 gives -45 degrees about the right edge, and position 0.5 gives 45 degrees
		// about the left edge.
		view.setPivotX(position < 0.0f ? view.getWidth() : 0.0f);
		view.setPivotY(view.getHeight() * 0.5f);
		view.setRotationY(90.0f * position);
	}

	@Override
	public boolean isPagingEnabled() {
		return true;
	}
	
}
