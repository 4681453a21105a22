/*
 * Static Android helpers that start an APK install, compare dotted version strings, read a content
 * provider's _data column, check the running task and service lists, build android.resource Uris
 * and compare the app's version code with an online config value. No method keeps state, and none
 * depends on another except checkVersion, which uses getVersionArray to turn each version string
 * into three ints before comparing them field by field.
 */
package com.alsalio.normandie.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.alsalio.normandie.AbsApplication;
import com.umbra.common.util.ValidateUtil;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.io.File;
import java.util.List;

/**
 * Context 工具类
 */
public final class ContextUtil {

    /**
     * 安装指定Apk.
     */
    public static void installApk(final Context context, final String filePath) {

        // ACTION_VIEW with the package-archive MIME type hands the file to the system installer.
        // FLAG_ACTIVITY_NEW_TASK is needed because the caller may pass a context that is not an
        // Activity.
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 检查更新开关，根据当前版本和工具接口返回的版本比较得出是否有更新，以10.12.58为例，
     * 则第一个数为10，第二个数为12，第三个数为58.
     */
    public static boolean checkVersion(final String currentVersion, final String netVersion) {

        // The result is false for empty input, for the one excluded pair below, and whenever the
        // net version is not strictly higher.
        boolean needUpdate = false;

        if (ValidateUtil.validateEmpty(currentVersion) || ValidateUtil.validateEmpty(netVersion)) {
            return needUpdate;
        }

        //该版本组合不提示更新
        if(currentVersion.equals("2.7.2") && netVersion.equals("3.8.2")){
            return needUpdate;
        }

        final int[] currentVersionArray = getVersionArray(currentVersion);
        final int[] netVersionArray = getVersionArray(netVersion);

        // Compares major, then minor, then patch; a later field decides only when all earlier
        // fields are equal. Example: 10.12.58 against 10.13.0 has equal majors, then 12 < 13, so
        // the result is true; 10.12.58 against 9.99.99 stays false.
        if (currentVersionArray[0] < netVersionArray[0]) {
            needUpdate = true;
        } else if (currentVersionArray[0] == netVersionArray[0]) {
            if (currentVersionArray[1] < netVersionArray[1]) {
                needUpdate = true;
            } else if (currentVersionArray[1] == netVersionArray[1]) {
                needUpdate = (currentVersionArray[2] < netVersionArray[2]);
            }
        }

        return needUpdate;
    }

    /**
     * Splits on dots into [major, minor, patch]. With fewer than three parts, the first two
     * characters of the second part become minor and patch, so "3.12" gives [3, 1, 2]. Any parse
     * error is printed and the entries not yet filled stay 0, so a short or bad string never
     * throws to the caller.
     */
    private static int[] getVersionArray(final String version) {
        int[] verions = new int[3];
        try {
            final String[] string = version.split("\\.");
            verions[0] = Integer.parseInt(string[0]);
            if (string.length < 3) {
                verions[1] = Integer.parseInt(string[1].charAt(0) + "");
                verions[2] = Integer.parseInt(string[1].charAt(1) + "");
            } else {
                verions[1] = Integer.parseInt(string[1]);
                verions[2] = Integer.parseInt(string[2]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return verions;
    }

    /**
     * Get the value of the data column for this Uri. This is useful for MediaStore Uris, and other file-based ContentProviders.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {column};

        try {
            // Only the _data column is projected, and the first row's value is returned. The
            // result is null when the query gives no cursor or no rows.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            // This runs even after the return inside try, so the cursor is closed on every path.
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * 判断应用是否处于前台.
     */
    public static boolean isForeground(Context context) {
        try {
            final String packageName = context.getPackageName();
            final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the topmost running task is checked. The app counts as foreground when that
            // task's top activity has this package name, and any exception gives false.
            final List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(1);
            if (taskInfos.size() > 0) {
                if (packageName.equals(taskInfos.get(0).topActivity.getPackageName())) {
                    return true;
                }
            }
        } catch (final Exception e) {
            e.getStackTrace();
        }

        return false;
    }

    public static Uri getResource(final Context context, final int resourceId) {

        if(context == null) {
            return null;
        }

        return Uri.parse("android.resource://" +
            context.getPackageName() + "/" + resourceId);
    }

    /**
     * 是否需要强制更新
     */
    public static boolean needForceUpdate(Context context) {
        try {
            int mCurVersion = AbsApplication.app.getVersionCode();
            // The forceUpdate online parameter must parse as an int. A value that does not parse
            // gives false rather than an error.
            int mServiceVersion = Integer.parseInt(OnlineConfigAgent.getInstance().getConfigParams(context, "forceUpdate"));
            if (mCurVersion < mServiceVersion) {
                return true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检测后台服务是否已经运行
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager manager;
        try {
            manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Scans at most 100 running services and matches when a component's string form
            // contains serviceName, so a partial class name also counts as a match.
            List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(100);
            if (services != null) {
                for (ActivityManager.RunningServiceInfo service : services) {
                    if (service.service.toString().contains(serviceName)) {
                        return true;
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }
}
