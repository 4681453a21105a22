// Stand-in for Umeng's update service (com.umeng.update.UmengUpdateAgent). The update cloud is not
// here: a check finds no newer version, so no update dialog is shown and the dialog listener is never called.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    private static UmengDialogButtonListener dialogListener;
    private static boolean updateCheckConfig = true;
    private static boolean updateOnlyWifi = true;

    public static void setDialogListener(UmengDialogButtonListener listener) {
        dialogListener = listener;
    }

    public static void forceUpdate(Context context) {
        // No update server: nothing newer is found.
    }

    public static void setUpdateCheckConfig(boolean check) {
        updateCheckConfig = check;
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }
}
