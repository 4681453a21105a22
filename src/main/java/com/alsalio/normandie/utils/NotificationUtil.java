/*
 * Keeps one shared NotificationManager plus two fixed notification ids; init must run before
 * getNotificationManager returns anything but null.
 */
package com.alsalio.normandie.utils;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtil {

    /* app 内使用的 notification id 值 */
    public static final int FREIGHT_SYSTEM_ID = 34935;
    public static final int DRIVER_SYSTEM_ID = 30600;

    private static NotificationManager mManager;

    public static void init( Context context ) {
        mManager = ( NotificationManager )context.getSystemService( Context.NOTIFICATION_SERVICE );
    }

    public static NotificationManager getNotificationManager() {
        return mManager;
    }

}
