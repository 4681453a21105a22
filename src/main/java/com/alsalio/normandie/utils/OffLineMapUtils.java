/*
 * Builds the path of an offlineMap folder inside amapsdk on external storage, creating either
 * directory when it is missing, and returns it with a trailing slash.
 */
package com.alsalio.normandie.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class OffLineMapUtils {

    public static String getSdCacheDir(Context context) {
        String fileDir = "";
        String state = android.os.Environment.getExternalStorageState();
        // When external storage is not mounted, the empty string is returned, so callers must
        // check for it before using the path.
        if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
            File cacheDir = android.os.Environment.getExternalStorageDirectory();
            File amapsdkdir  = new File(cacheDir, "amapsdk");
            if (!amapsdkdir.exists()) {
                amapsdkdir.mkdir();
            }
            File mapdir = new File(amapsdkdir, "offlineMap");
            if (!mapdir.exists()) {
                mapdir.mkdir();
            }
            fileDir = mapdir.toString()+"/";
        }
        return fileDir;
    }
}
