/*
 * Checks for, downloads, verifies and applies hot-fix patches for the current app version. check()
 * starts the single shared instance at most once at a time by using the volatile isRunning flag
 * under a lock on that instance. run() sets up a PatchManager for the version name and calls
 * checkPatchFileFromWeb. That method asks the config service for patch info for this client type
 * and version. When the patch is not already on disk, it downloads the file to a temporary name,
 * checks its MD5, renames it to the final .apatch name, records its path and applies it through
 * patach. loadPatch reapplies stored patches, for example at startup.
 */
package com.alsalio.android.user.task;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.euler.andfix.patch.PatchManager;
import com.alsalio.android.user.util.AccountUtil;
import com.alsalio.android.user.util.FileUtil;
import com.alsalio.android.user.util.SharedPreferenceUtil;
import com.alsalio.biz.patch.infodto.PatchInfo;
import com.alsalio.biz.patch.service.AppConfigService;
import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.biz.BizLayer;
import com.alsalio.normandie.network.nhessian.HessianAsynModel;
import com.alsalio.normandie.network.nhessian.HessianServiceEntity;
import com.alsalio.normandie.network.nhessian.HessianUrlManager;
import com.umbra.common.bridge.pool.UmbraTPoolManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Description: 检查补丁升级任务
 */
public class CheckPatchTask implements Runnable {

    /**
     * Set under the lock in check() and cleared at the end of run(); volatile so the pool thread's
     * reset is seen by later check() calls.
     */
    private volatile boolean isRunning;

    /**
     * The only instance; the private constructor keeps every check going through this object and
     * its flag.
     */
    private static final CheckPatchTask mPatchTask = new CheckPatchTask();

    /**
     * Preference key holding the absolute path of the last verified patch file.
     */
    private static final String PATCH_KEY = "patch-apk-name";

    private static final String END_FIX = ".apatch";

    private CheckPatchTask() {

    }

    /**
     * 检查是否有新补丁
     */
    public static void check() {
        // Locking the instance makes the test-and-set atomic, so two rapid calls submit the task
        // once.
        synchronized (mPatchTask) {
            if (!mPatchTask.isRunning) {
                mPatchTask.isRunning = true;
                UmbraTPoolManager.submitHideTask(mPatchTask);
            }
        }
    }

    @Override
    public void run() {
        mPatchTask.isRunning = true;
        PatchManager patchManager = new PatchManager(AbsApplication.app);
        patchManager.init(AccountUtil.getAppVersionName());

        // 检查最新补丁
        checkPatchFileFromWeb(patchManager);
        mPatchTask.isRunning = false;
    }

    /**
     * 加载补丁路径
     */
    public static void loadPatch(Context ctx) {
        // A fresh PatchManager with the current version name; loadPatch applies what it has
        // already stored.
        PatchManager patchManager = new PatchManager(ctx);
        patchManager.init(AccountUtil.getAppVersionName());
        patchManager.loadPatch();
    }

    /**
     * 加载该路径的补丁文件
     */
    private static void patach(PatchManager patchManager, String fileName) {
        // Empty names, missing paths, directories and files whose name lacks the version-name
        // prefix are silently skipped.
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(fileName);
            if (!file.exists() || !file.isFile()) {
                return;
            }
            String name = file.getName();
            if (!name.startsWith(AccountUtil.getAppVersionName())) {
                return;
            }
            // Only files ending in ".apatch" are added; an IOException from adding is printed and
            // the patch is not loaded.
            if (fileName.endsWith(END_FIX)) {
                try {
                    patchManager.addPatch(fileName);
                    patchManager.loadPatch();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 校验文件的MD5是否与给定值一致
     */
    private static boolean matchesMd5(File file, String md5) throws IOException, NoSuchAlgorithmException {
        // An empty expected hash or a path that is not a file counts as a mismatch, not an error.
        if (TextUtils.isEmpty(md5) || !file.isFile()) {
            return false;
        }
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            // Reads in 8 KB chunks, so large patches are never held in memory whole.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // Each byte becomes two lowercase hex digits; masking with 0xff turns byte -1 into
            // 255, giving "ff" rather than a sign-extended value.
            sb.append(String.format("%02x", b & 0xff));
        }
        // Case-insensitive and trimmed, so an uppercase or space-padded server hash still matches.
        return sb.toString().equalsIgnoreCase(md5.trim());
    }

    /**
     * 从web端检查是否有新补丁文件
     */
    private void checkPatchFileFromWeb(final PatchManager patchManager) {
        try {
            int clientType = 0;
            // Client type sent to the service: 1 for freight clients, 2 for everyone else.
            if (BizLayer.getInstance().getUserModule().isFreightClient()) {
                clientType = 1;
            } else {
                clientType = 2;
            }
            HessianServiceEntity serviceEntity = new HessianServiceEntity("getPatchInfo", AppConfigService.class, new Object[]{clientType, AccountUtil.getAppVersionName()});
            HessianAsynModel<PatchInfo> task = new HessianAsynModel<PatchInfo>(serviceEntity, HessianUrlManager.getInstance().getConfigService(), null){
                @Override
                protected PatchInfo onAfterExecute(int what, PatchInfo result) throws Throwable {
                    if (result != null) {
                        // 判断现有补丁是否有新补丁
                        String tmpName = AccountUtil.getAppVersionName() + "_" + result.getMd5();
                        File patchFile = new File(FileUtil.getDirector("patch"), tmpName + END_FIX);
                        // 老补丁名称
                        String fileName = SharedPreferenceUtil.getString(PATCH_KEY);
                        // Downloads when no path is remembered or the file for this hash is
                        // missing; otherwise the existing patch is left alone.
                        if (TextUtils.isEmpty(fileName) || !patchFile.exists()) {
                            // 重新下载最新补丁
                            File tmpFile = new File(FileUtil.getDirector("patch"), tmpName);
                            if (FileUtil.saveToFile(result.getUrl(), tmpFile.getAbsolutePath())) {
                                // A download whose MD5 differs is deleted and never renamed, so
                                // only verified content gets the .apatch name.
                                if (!matchesMd5(tmpFile, result.getMd5())) {
                                    tmpFile.delete();
                                } else if (tmpFile.renameTo(patchFile)) {
                                    // 重命名成功表示可以使用
                                    SharedPreferenceUtil.setValue(PATCH_KEY, patchFile.getAbsolutePath());
                                    patach(patchManager, patchFile.getAbsolutePath());
                                }
                            }
                        }
                    }
                    return super.onAfterExecute(what, result);
                }
            };
            // Runs the request on the calling pool thread, so isRunning stays true until the
            // download and patch are done; any Throwable is printed, not rethrown.
            task.executeSync();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
