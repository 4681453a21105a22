// Stand-in for the ZXing capture module's viewfinder (com.google.zxing.client.android.ViewfinderView):
// the scan frame drawn over the camera preview; here a plain View, as there is no preview.
package com.google.zxing.client.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {

    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
