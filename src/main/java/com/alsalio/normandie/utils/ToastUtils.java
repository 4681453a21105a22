package com.alsalio.normandie.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alsalio.normandie.AbsApplication;

/**
 * Short tips for the user; safe to call from any thread.
 */
public class ToastUtils {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void showTips(String msg) {
        show(AbsApplication.app, msg, Toast.LENGTH_SHORT);
    }

    public static void showTips(View view, String msg) {
        show(view != null ? view.getContext() : AbsApplication.app, msg, Toast.LENGTH_SHORT);
    }

    public static void showCustomTips(String msg) {
        show(AbsApplication.app, msg, Toast.LENGTH_LONG);
    }

    private static void show(final Context context, final String msg, final int duration) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, duration).show();
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, duration).show();
                }
            });
        }
    }
}
