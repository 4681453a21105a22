/*
 * Deprecated singleton that queues BaseHessianRequest runnables with UmbraTPoolManager.
 */
package com.alsalio.normandie.network.hessian;

import com.umbra.common.bridge.pool.UmbraTPoolManager;

@Deprecated
public class HessianManager {

    private static HessianManager singleton;

    /**
     * Double-checked locking creates the instance once, taking the lock only while it is still
     * null.
     */
    public static HessianManager getInstance() {
        if(singleton == null) {
            synchronized (HessianManager.class) {
                if(singleton == null) {
                    singleton = new HessianManager();
                }
            }
        }
        return singleton;
    }

    private HessianManager() {
    }

    /**
     * Passes the request, a Runnable, to UmbraTPoolManager.submitText; its run is not called here.
     */
    public void submitRequest(BaseHessianRequest request) {
        UmbraTPoolManager.submitText(request);
    }

}
