// Stands in for the umbra framework class com.umbra.common.bridge.helper.UmbraManager
// (the maker's framework is not served by any registry); written from the app's callers.
package com.umbra.common.bridge.helper;

import com.umbra.common.bridge.listener.IUmbraListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Registry of live listeners by key. Asynchronous results for a listener whose key was
 * unregistered are dropped.
 */
public final class UmbraManager {

    private static final AtomicLong SEQUENCE = new AtomicLong();

    private static final Map<String, IUmbraListener<?>> LISTENERS = new ConcurrentHashMap<String, IUmbraListener<?>>();

    private UmbraManager() {
    }

    public static String register(IUmbraListener<?> listener) {
        if (listener == null) {
            return null;
        }
        String key = listener.getClass().getName() + "@" + SEQUENCE.incrementAndGet();
        LISTENERS.put(key, listener);
        return key;
    }

    public static void unRegister(String key) {
        if (key != null) {
            LISTENERS.remove(key);
        }
    }

    /**
     * The listener registered under key, or null once it is unregistered.
     */
    public static IUmbraListener<?> getListener(String key) {
        return key == null ? null : LISTENERS.get(key);
    }

    public static boolean isRegistered(String key) {
        return key != null && LISTENERS.containsKey(key);
    }
}
