// Stands in for the umbra framework class com.umbra.cache.ByteCache
// (the maker's framework is not served by any registry); written from the app's callers.
package com.umbra.cache;

import android.content.Context;

import com.umbra.common.util.IOUtil;
import com.umbra.common.util.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Byte entries kept as files in a folder of the cache directory. When the folder grows past
 * maxBytes, the least recently written entries are removed.
 */
public class ByteCache {

    private final File mDir;

    private final long mMaxBytes;

    public ByteCache(Context context, String dir, int maxBytes) {
        mDir = new File(StorageUtil.getCacheDirectory(context), dir);
        mDir.mkdirs();
        mMaxBytes = maxBytes;
    }

    public synchronized void update(String key, byte[] data) {
        File file = new File(mDir, key);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        } finally {
            IOUtil.closeStream(out);
        }
        trim();
    }

    private void trim() {
        File[] files = mDir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                return Long.compare(lhs.lastModified(), rhs.lastModified());
            }
        });
        for (int i = 0; i < files.length && total > mMaxBytes; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
