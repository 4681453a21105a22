// Stand-in for AndFix's patch manager (com.alipay.euler.andfix.patch.PatchManager). Patch files are
// kept as AndFix keeps them: copied into the app's "apatch" directory, which init empties when the app
// version changed. Applying a patch means swapping native method bodies, which cannot be done here, so
// loadPatch loads nothing.
package com.alipay.euler.andfix.patch;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PatchManager {

    private static final String TAG = "PatchManager";
    private static final String DIR = "apatch";
    private static final String SUFFIX = ".apatch";
    private static final String SP_NAME = "_andfix_";
    private static final String SP_VERSION = "version";

    private final Context context;
    private final File patchDir;

    public PatchManager(Context context) {
        this.context = context;
        this.patchDir = new File(context.getFilesDir(), DIR);
    }

    public void init(String appVersion) {
        if (!patchDir.exists() && !patchDir.mkdirs()) {
            Log.e(TAG, "patch dir create error.");
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String version = sp.getString(SP_VERSION, null);
        if (version == null || !version.equalsIgnoreCase(appVersion)) {
            File[] files = patchDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            sp.edit().putString(SP_VERSION, appVersion).commit();
        }
    }

    public void addPatch(String path) throws IOException {
        File src = new File(path);
        File dest = new File(patchDir, src.getName());
        if (!src.isFile()) {
            throw new IOException("patch file not found: " + path);
        }
        if (dest.exists()) {
            Log.d(TAG, "patch [" + path + "] has be loaded.");
            return;
        }
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public void loadPatch() {
        File[] files = patchDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().endsWith(SUFFIX)) {
                Log.w(TAG, "patch " + file.getName() + " kept but not applied: no method replacement here");
            }
        }
    }
}
