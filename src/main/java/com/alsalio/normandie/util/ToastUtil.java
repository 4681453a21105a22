package com.alsalio.normandie.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast for a context: short by default.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(Context context, String message) {
        show(context, message, true);
    }

    public static void show(Context context, String message, boolean isShort) {
        if (context == null || message == null || message.length() == 0) {
            return;
        }
        Toast.makeText(context, message, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
