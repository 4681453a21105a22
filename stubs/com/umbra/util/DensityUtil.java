// Stands in for the umbra framework class com.umbra.util.DensityUtil
// (the maker's framework is not served by any registry); written from the app's callers.
package com.umbra.util;

import android.content.Context;

public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
