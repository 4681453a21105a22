/*
 * Hands every caller the same lazily created ByteCache and SerializableCache, each held in a
 * static field with its own cache directory. Each getter checks and creates its cache while
 * holding a lock, so concurrent first calls build only one instance.
 */
package com.alsalio.normandie.utils;

import com.alsalio.normandie.AbsApplication;
import com.umbra.cache.ByteCache;
import com.umbra.cache.SerializableCache;

public class CacheHelper
{

	private static final String BYTEDIR = "cache/byte";
	private static final String SERIDIR = "cache/serialize";

	private static ByteCache mByteCache;
	private static SerializableCache mSeriCache;

	private CacheHelper()
	{

	}

	public static ByteCache getByteCache()
	{
		synchronized (BYTEDIR)
		{
			if (mByteCache == null)
				mByteCache = new ByteCache(AbsApplication.app, BYTEDIR, 1048576);
		}
		return mByteCache;
	}

	public static SerializableCache getSerializableCache()
	{
		synchronized (SERIDIR)
		{
			if (mSeriCache == null)
				mSeriCache = new SerializableCache(AbsApplication.app, SERIDIR, 1048576);
		}
		return mSeriCache;
	}

}
