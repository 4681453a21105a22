// Stands in for the umbra framework class com.umbra.cache.SerializableCache
// (the maker's framework is not served by any registry); written from the app's callers.
package com.umbra.cache;

import android.content.Context;

import com.umbra.common.util.StorageUtil;

import java.io.File;

/**
 * Cache of serialized objects in a folder of the cache directory, limited to maxBytes. The app
 * only creates it.
 */
public class SerializableCache {

    private final File mDir;

    private final long mMaxBytes;

    public SerializableCache(Context context, String dir, int maxBytes) {
        mDir = new File(StorageUtil.getCacheDirectory(context), dir);
        mDir.mkdirs();
        mMaxBytes = maxBytes;
    }
}
