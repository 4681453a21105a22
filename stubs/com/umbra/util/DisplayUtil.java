// Stands in for the umbra framework class com.umbra.util.DisplayUtil
// (the maker's framework is not served by any registry); written from the app's callers.
package com.umbra.util;

import android.content.Context;

public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
