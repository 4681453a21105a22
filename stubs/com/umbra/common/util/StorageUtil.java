// Stands in for the umbra framework class com.umbra.common.util.StorageUtil
// (the maker's framework is not served by any registry); written from the app's callers.
package com.umbra.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class StorageUtil {

    private StorageUtil() {
    }

    public static File getCacheDirectory(Context context) {
        return getCacheDirectory(context, true);
    }

    /**
     * The app's external cache directory when preferExternal is set and external storage is
     * mounted, otherwise its internal cache directory.
     */
    public static File getCacheDirectory(Context context, boolean preferExternal) {
        File dir = null;
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }
}
