package com.alsalio.normandie.biz.voice.recordAudio;

import android.os.Environment;

import java.io.File;

/**
 * Storage state and the path of the AMR file being recorded.
 */
public class AudioFileTools {

    /**
     * AMR文件的绝对地址
     */
    private static String sAMRFilePath;

    /**
     * 是否有SD卡
     */
    public static boolean isSdcardExit() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Sets the absolute path of the AMR file and returns it.
     */
    public static String setAMRFilePath(String absoluFileName) {
        sAMRFilePath = absoluFileName;
        return sAMRFilePath;
    }

    public static File getAMRFilePath() {
        return sAMRFilePath == null ? null : new File(sAMRFilePath);
    }

    /**
     * 文件大小（字节），文件不存在时为0
     */
    public static long getFileSize(File file) {
        return file != null && file.exists() ? file.length() : 0;
    }
}
