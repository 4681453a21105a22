/*
 * File-system helpers for the app's cache directories, background directory cleanup and sizing,
 * stream and text copying, HTTP download to a file, and caching of the system ANR trace.
 * `getDirector` maps a directory name to a File under the cache root and creates it when missing.
 * `clearDirector` and `computeDirectorSize` both submit a `ComputeCacheVal` task whose type
 * selects deletion or size summing over that directory. `loadAnrFileToCache` runs on the shared
 * task pool and stores the trace bytes in the byte cache.
 */
package com.alsalio.android.user.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alsalio.normandie.AbsApplication;
import com.alsalio.normandie.utils.CacheHelper;
import com.umbra.cache.ByteCache;
import com.umbra.common.bridge.DefaultAsynModel;
import com.umbra.common.bridge.listener.IBaseVListener;
import com.umbra.common.bridge.pool.UmbraTPoolManager;
import com.umbra.common.util.IOUtil;
import com.umbra.common.util.StorageUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;

/**
 * 文件系统操作类
 */
public class FileUtil {
    private final static String TAG = FileUtil.class.getSimpleName();
    /**
     * Buffer length used by `saveToFile` when copying the HTTP response to disk.
     */
    private static int BUFFER_SIZE = 8096;

    /**
     * Directory names passed to `getDirector`; ROOT, being empty, resolves to the cache root
     * itself.
     */
    public interface Dir {
        /**
         * 根目录
         */
        public static final String ROOT = "";

        public static final String LOG = "log";

        public static final String STANDBY = "standby";

        public static final String CITIES = "cities";

        public static final String IMAGE = "uil-images";

        public static final String CAMERA = "camera";

        public static final String VOICE = "voice";

        public static final String THUMB = "thumb";

        public static final String TMP = "tmp";

        public static final String PATCH = "patch";
    }

    /**
     * Background task that either deletes a directory tree or sums its file sizes, chosen by
     * `mType`; the directory name is handed back through `getCondition` as the `condition` of
     * `onExecute`.
     */
    private static class ComputeCacheVal extends DefaultAsynModel<String, Long> {

        static final int TYPE_SUM = 1;

        static final int TYPE_CLEAR = 0;

        String mDir;

        int mType;

        public ComputeCacheVal(IBaseVListener<Long> listener, int type, String dir) {
            super(null);
            this.mType = type;
            this.mDir = dir;
        }

        /**
         * Deletes children before the parent, because `File.delete` cannot remove a directory that
         * still has entries. Returns 1 if the target existed and 0 if not, regardless of whether
         * each delete succeeded.
         */
        private Long doFolder(File file) {
            if (file != null && file.exists()) {
                if (file.isDirectory()) {
                    File[] list = file.listFiles();
                    if (list != null && list.length > 0) {
                        for (File tmp : list) {
                            doFolder(tmp);
                        }
                    }
                }
                file.delete();
                return 1L;
            } else {
                return 0L;
            }
        }

        /**
         * Recursively adds the lengths of regular files; a missing file, an empty directory, or a
         * directory whose listing returns null contributes 0.
         */
        private long computeSize(File file) {
            long sum = 0;

            if (file != null && file.exists()) {
                if (file.isDirectory()) {
                    File[] list = file.listFiles();
                    if (list != null && list.length > 0) {
                        for (File tmp : list) {
                            sum += computeSize(tmp);
                        }
                    }

                } else {
                    sum = file.length();
                }
            }
            return sum;
        }

        @Override
        public String getCondition() {
            return mDir;
        }

        @Override
        public Long onExecute(int what, String condition) throws Throwable {
            Long result = null;
            switch (mType) {
                case TYPE_CLEAR:
                    // The condition is the directory name from `getCondition`, so both branches
                    // act on the same directory the caller named.
                    result = doFolder(getDirector(condition));
                    break;
                case TYPE_SUM:
                    result = computeSize(getDirector(condition));
                    break;
            }
            return result;
        }
    }

    public static void clearDirector(String director, IBaseVListener<Long> listener) {
        new ComputeCacheVal(listener, ComputeCacheVal.TYPE_CLEAR, director).submit(1);
    }

    public static void computeDirectorSize(String director, IBaseVListener<Long> listener) {
        new ComputeCacheVal(listener, ComputeCacheVal.TYPE_SUM, director).submit(1);
    }

    /**
     * An empty name returns the cache root without creating anything; any other name returns a
     * subdirectory, created with `mkdirs` if absent.
     */
    public static File getDirector(String director) {
        Context context = AbsApplication.app;
        File myDirector = null;
        if (TextUtils.isEmpty(director)) {
            myDirector = StorageUtil.getCacheDirectory(context);
            return myDirector;
        } else if ("standby".equals(director) || "cities".equals(director)){
            // "standby" and "cities" are resolved through the `getCacheDirectory` overload with
            // `false`, while all other names use the single-argument form.
            myDirector = StorageUtil.getCacheDirectory(context,false);
            myDirector = new File(myDirector,director);
            if (!myDirector.exists()) {
                myDirector.mkdirs();
            }
        }else {
            myDirector = StorageUtil.getCacheDirectory(AbsApplication.app);
            myDirector = new File(myDirector,director);
            if (!myDirector.exists()) {
                myDirector.mkdirs();
            }
        }

        return myDirector;
    }

    /**
     * 内容拷贝
     *
     * @param in  	输入流
     * @param out 	输出流
     */
    public static void copy(InputStream in, OutputStream out){
        // Copies in 10 KB chunks until `read` returns 0 or -1, then closes both streams.
        byte[] buf = new byte[10240];
        int len;
        try {
            while((len = in.read(buf)) > 0){
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String read(File log) {
        BufferedReader reader = null;
        String output = null;
        if(log.exists()){
            try {
                StringBuilder stringBuilder = new StringBuilder();
		   		/* 打开文件 */
                reader = new BufferedReader(new FileReader(log));
                String txt = reader.readLine();
                while(txt != null){
                    stringBuilder.append(txt);
                    // Each line is followed by the platform line separator, so non-empty output
                    // ends with one; the result is null if the file is missing or reading fails.
                    stringBuilder.append(System.getProperty("line.separator"));
                    txt = reader.readLine();
                }
                if(txt != null){
                    stringBuilder.append(txt);
                    stringBuilder.append(System.getProperty("line.separator"));
                }
                reader.close();
                output = stringBuilder.toString();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return output;
    }


    public static void write(InputStream content, String path) {

        File file = new File(path);

        // Creates the parent directories first so opening the output stream does not fail for a
        // new path.
        file.getParentFile().mkdirs();

        OutputStream out;

        try {

            out = new FileOutputStream(file);

            byte[] buff = new byte[1024];

            int len;

            while ((len = content.read(buff)) != -1){

                if (len == 0) {
                    // 未读到数据时改为逐字节读取
                    len = content.read();
                    if (len < 0) {
                        break;
                    }
                    out.write(len);
                    continue;
                }

                out.write(buff, 0, len);

            }

            out.flush();

            out.close();

        } catch (FileNotFoundException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();

        }

    }

    /**
     * 将文本保存到本地路径文件
     *
     * @param text 需要保存的文本
     * @param toPath 保存到路径
     */
    public static void write(String text, File toPath) {
        FileWriter fileWriter = null;
        try {
            // `FileWriter` on a File replaces any existing contents rather than appending.
            fileWriter = new FileWriter(toPath);

            fileWriter.write(text);

            fileWriter.flush();
            fileWriter.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 从源文件复制到目标文件中
     */
    public static void copyFile(File src, File dest) throws IOException {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            if (!dest.exists()) {
                dest.createNewFile();
            }
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dest).getChannel();
            // Copies the whole source in one channel transfer; opening `FileOutputStream`
            // truncates an existing destination first, and both channels are closed in the finally
            // block even when the copy throws.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    /**
     * Streams the response body of `destUrl` to the local path `fileName`. Any exception,
     * including connection or write failure, returns false; otherwise true once the body reaches
     * end of stream.
     */
    public static boolean saveToFile(String destUrl, String fileName) {
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        HttpURLConnection httpUrl = null;
        URL url = null;
        byte[] buf = new byte[BUFFER_SIZE];
        int size = 0;
        try {
            url = new URL(destUrl);
            httpUrl = (HttpURLConnection) url.openConnection();
            httpUrl.connect();
            bis = new BufferedInputStream(httpUrl.getInputStream());
            fos = new FileOutputStream(fileName);
            while ((size = bis.read(buf)) != -1){
                fos.write(buf, 0, size);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtil.closeStream(fos);
            IOUtil.closeStream(bis);
            if (httpUrl != null)
                httpUrl.disconnect();
        }
        return true;
    }

    public static void loadAnrFileToCache() {
        // Runs off the caller's thread on the shared task pool.
        UmbraTPoolManager.submitHideTask(new Runnable() {
            @Override
            public void run() {
                try {
                    File file1 = new File("/data/anr/traces.txt");
                    Log.e("ANRFile",file1.getName() + "-------"  + file1.length());
                    // `length` is 0 for a missing file, so the cache step is skipped when there is
                    // no trace.
                    if (file1.length() > 0) {
                        ByteCache cache = CacheHelper.getByteCache();
                        FileInputStream ins = new FileInputStream(file1);
                        byte[] data = IOUtil.toByteArray(ins);
                        // The whole file is read into memory and stored under its file name,
                        // "traces.txt".
                        cache.update(file1.getName(), data);
                        ins.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
