// Stands in for the umbra framework class com.umbra.common.bridge.helper.BridgeManager
// (the maker's framework is not served by any registry); written from the app's callers.
package com.umbra.common.bridge.helper;

import com.umbra.common.bridge.pool.UmbraTPoolManager;

public final class BridgeManager {

    private BridgeManager() {
    }

    /**
     * Cancels the task that a submit returned this key for; its result is no longer delivered.
     */
    public static void cancel(String taskKey) {
        UmbraTPoolManager.cancel(taskKey);
    }
}
