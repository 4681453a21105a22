/*
 * Eagerly created singleton with a private constructor. It exposes only getInstance and holds no
 * behaviour or state.
 */
package com.alsalio.normandie.biz.order.intercity;

/**
 * 专线-零担
 */
public class IntercityFreightManager {

    private static final String TAG = IntercityManager.class.getSimpleName();
    private static final IntercityFreightManager instance = new IntercityFreightManager();


    public static IntercityFreightManager getInstance() {
        return instance;
    }

    private IntercityFreightManager() {

    }

}
