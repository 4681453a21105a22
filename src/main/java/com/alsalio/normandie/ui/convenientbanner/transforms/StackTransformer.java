/*
 * Keeps pages at positive positions pinned by shifting them back horizontally.
 */
package com.alsalio.normandie.ui.convenientbanner.transforms;

import android.view.View;

public class StackTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        // Position 0.5 on a 400 px page gives -200 px, and negative positions get no offset.
        view.setTranslationX(position < 0 ? 0f : -view.getWidth() * position);
    }

}
