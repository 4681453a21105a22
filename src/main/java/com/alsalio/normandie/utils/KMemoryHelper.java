/*
 * Lazily created singleton that turns a trim-memory level, as delivered through
 * ComponentCallbacks2, into one log line naming that level, and frees nothing itself. Callers get
 * the shared instance from getInstance and forward each level they receive to onTrimMemory.
 */
package com.alsalio.normandie.utils;

import static android.content.ComponentCallbacks2.TRIM_MEMORY_BACKGROUND;
import static android.content.ComponentCallbacks2.TRIM_MEMORY_COMPLETE;
import static android.content.ComponentCallbacks2.TRIM_MEMORY_MODERATE;
import static android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL;
import static android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW;
import static android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE;
import static android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN;

import com.alsalio.android.user.util.LogManager;

public class KMemoryHelper {
	private KMemoryHelper() {}
	private static KMemoryHelper singleton;
	private static final String TAG = KMemoryHelper.class.getSimpleName();
	/**
	 * The outer null test skips the lock once the instance exists, and the inner test stops two
	 * threads that both passed the outer test from each creating an instance.
	 */
	public static KMemoryHelper getInstance(){
		if(singleton == null){
			synchronized (KMemoryHelper.class) {
				if(singleton == null){
					singleton = new KMemoryHelper();
				}
			}
		}
		return singleton;
	}
	
	/**
	 * Each listed level is logged under TAG by its constant name; any other value falls to default
	 * and is ignored without output.
	 */
	public void onTrimMemory(int level) {
		switch (level) {
			case TRIM_MEMORY_UI_HIDDEN:
				LogManager.getInstance().println(TAG, "TRIM_MEMORY_UI_HIDDEN");
				break;
			case TRIM_MEMORY_RUNNING_LOW:
				LogManager.getInstance().println(TAG, "TRIM_MEMORY_RUNNING_LOW");
				break;
			case TRIM_MEMORY_RUNNING_MODERATE:
				LogManager.getInstance().println(TAG, "TRIM_MEMORY_RUNNING_MODERATE");
				break;
			case TRIM_MEMORY_RUNNING_CRITICAL:
				LogManager.getInstance().println(TAG, "TRIM_MEMORY_RUNNING_CRITICAL");
				break;
			case TRIM_MEMORY_BACKGROUND:
				LogManager.getInstance().println(TAG, "TRIM_MEMORY_BACKGROUND");
				break;
			case TRIM_MEMORY_COMPLETE:
				LogManager.getInstance().println(TAG, "TRIM_MEMORY_COMPLETE");
				break;
			case TRIM_MEMORY_MODERATE:
				LogManager.getInstance().println(TAG, "TRIM_MEMORY_MODERATE");
				break;
			default:
				break;
		}
		
	}
	
}
