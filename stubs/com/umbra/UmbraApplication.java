// Stands in for the umbra framework class com.umbra.UmbraApplication
// (the maker's framework is not served by any registry); written from the app's callers.
package com.umbra;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.List;

/**
 * Holds the application the framework serves and answers questions about its package and
 * process.
 */
public class UmbraApplication {

    private static final UmbraApplication INSTANCE = new UmbraApplication();

    private Application mApplication;

    private UmbraApplication() {
    }

    public static UmbraApplication getInstance() {
        return INSTANCE;
    }

    public void applicationOnCreate(Application application) {
        mApplication = application;
    }

    private PackageInfo getPackageInfo() {
        try {
            return mApplication.getPackageManager().getPackageInfo(mApplication.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionName : null;
    }

    @SuppressWarnings("deprecation")
    public int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionCode : 0;
    }

    /**
     * True in a secondary process of the app (its process name has a ':' suffix).
     */
    public boolean isRemote() {
        ActivityManager manager = (ActivityManager) mApplication.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager != null ? manager.getRunningAppProcesses() : null;
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName != null && info.processName.contains(":");
                }
            }
        }
        return false;
    }
}
